package cn.com.talvonia.servyouzhuhai.comon.net.request.bean

import java.io.Serializable

/**
 * 实名认证类
 * @param zjlx 证件类型
 * @param zjhm 证件号码
 * @param xm 真实姓名
 */
data class IDInfoBean(
        //证件类型
        var zjlx: String? = null,
        //证件号码
        var zjhm: String? = null,
        //真实姓名
        var xm: String? = null) : Serializable
