package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

//通知公告bean
class CheckNoticeBean {
    //通知公告标题
    var title: String? = null
    //内容
    var nr: String? = null
    //是否强制推送
    var isForce: String? = null
    //状态
    var yxbz: String? = null
}
