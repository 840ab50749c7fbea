/*
 * Parses the date check reply: iParser runs the base parser, which is declared to throw
 * NetException, then returns body as a DateValidityBean list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser

import com.app.baseframework.net.bean.NetException

/**
 *日期校验
 */
class HttpDateValidityParser : HttpBaseParser() {
    private var body: List<DateValidityBean>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // The base parser runs before body is returned.
        super.iParser()
        return body
    }
}
