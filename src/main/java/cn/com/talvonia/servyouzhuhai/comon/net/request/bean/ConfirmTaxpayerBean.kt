package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

//纳税人确认信息bean
class ConfirmTaxpayerBean {
    //是否需要强制确认
    var needConfirm: String? = null
}
