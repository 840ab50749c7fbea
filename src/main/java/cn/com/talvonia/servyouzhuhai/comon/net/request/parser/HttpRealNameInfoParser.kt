/*
 * Holds personal real-name records as body, a RealNameInfoBean list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean

/**
 * 用户个人信息查询
 */
class HttpRealNameInfoParser : NetCertBase() {
    var body: List<RealNameInfoBean>? = null
        /**
         * Readable from outside, but only this class can assign it.
         */
        private set

}
