/*
 * Parses the reply on whether filing may start: iParser runs the base parser, declared to throw
 * NetException, then returns body as VATInfo items.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser

import com.app.baseframework.net.bean.NetException

/**
 *是否可进入申报解析类
 */
class HttpDeclareParser : HttpBaseParser() {
    private var body: List<VATInfo>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // Base parsing comes first, then body.
        super.iParser()
        return body
    }
}
