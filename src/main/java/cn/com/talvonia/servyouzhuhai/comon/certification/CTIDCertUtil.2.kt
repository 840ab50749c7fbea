package cn.com.talvonia.servyouzhuhai.comon.certification

import cn.obdavio.sdk.wiiauth.entities.AuthResultContent

/**
 * Uses the return code when retMessage is null or empty.
 */
fun AuthResultContent.message(): String {
    return if (!retMessage.isNullOrEmpty()) retMessage else "(${retCode})-CTID认证失败"
}
