package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import java.io.Serializable

//用户个人信息查询
class RealNameInfoBean : Serializable {
    //出生日期
    var CSRQ: String? = null
    //风险系数
    var FXXS: String? = null
    //录入人代码
    var LRR_DM: String? = null
    //录入时间
    var LRSJ: String? = null
    //确认人代码
    var QRR_DM: String? = null
    //确认时间
    var QRSJ: String? = null
    //认证方式名称
    var RZFF_MC: String? = null
    //实名认证机关
    var RZJGID: String? = null
    //证件名称
    var SFZJLXMC: String? = null
    //实名认证失败原因
    var SHWTGYY: String? = null
    //手机号码
    var SJHM: String? = null
    //微信号
    var WXH: String? = null
    //性别
    var XB: String? = null
    //性别名称
    var XBSTR: String? = null
    //姓名
    var XM: String? = null
    //邮箱
    var YX: String? = null
    //有效标志
    var YXBZ: String? = null
    //证件号码
    var ZJHM: String? = null
    //证件类型
    var ZJLX: String? = null
    //证件有效期止
    var ZJYXQZ: String? = null
    //住址
    var ZZ: String? = null
}
