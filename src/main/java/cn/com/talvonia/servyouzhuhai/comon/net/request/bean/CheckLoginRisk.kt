/*
 * Login risk reply: isSendDx is true only when sendDx is exactly "Y", never for null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

//返回的风险信息bean
class CheckLoginRisk {
    //是否发送短信
    var sendDx: String? = null

    val isSendDx: Boolean
        get() = sendDx != null && "Y" == sendDx
}
