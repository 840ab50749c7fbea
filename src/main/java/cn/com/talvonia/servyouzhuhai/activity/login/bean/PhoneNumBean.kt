package cn.com.talvonia.servyouzhuhai.activity.login.bean

/**
 * Description: 手机号信息
 *
 */
data class PhoneNumBean(
    var sjhm: String,  //手机号码
    var xm: String?, //用户名
    var zjlx: String?, //证件类型
    var zjhm: String?, //证件号码
    var yhlx: String?, //用户类型
    var msg: String? //异常信息
)
