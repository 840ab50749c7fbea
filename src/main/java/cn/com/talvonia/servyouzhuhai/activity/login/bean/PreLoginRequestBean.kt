package cn.com.talvonia.servyouzhuhai.activity.login.bean

/**
 * Description: 手机号快速登录前验证信息
 *
 */
data class PreLoginRequestBean (
    var account: String? = null,  //用户名
    var password: String? = null, //密码
    var loginType: String? = null, //登录方式
    var sjhm: String? = null,  //手机号
    var zjlxDm: String? = null,  //证件类型
    var zjhm: String? = null  //证件号码
)
