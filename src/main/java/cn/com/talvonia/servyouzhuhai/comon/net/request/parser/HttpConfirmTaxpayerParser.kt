/*
 * Parses the taxpayer confirmation reply: iParser calls the base parser, declared to throw
 * NetException, and then returns body as a ConfirmTaxpayerBean list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean

import com.app.baseframework.net.bean.NetException

/**
 *验证纳税人是否需要强制确认信息
 */
class HttpConfirmTaxpayerParser : HttpBaseParser() {
    private var body: List<ConfirmTaxpayerBean>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // Base parsing precedes returning body.
        super.iParser()
        return body
    }
}
