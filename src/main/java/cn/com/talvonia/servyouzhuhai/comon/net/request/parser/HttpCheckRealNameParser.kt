/*
 * Parses the real-name check reply: iParser lets the base parser run, which may throw
 * NetException, then returns body as a CheckRealNameBean list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckRealNameBean

import com.app.baseframework.net.bean.NetException

/**
 * 实名认证类解析类
 */
class HttpCheckRealNameParser : HttpBaseParser() {
    private var body: List<CheckRealNameBean>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // The base step must come first; body is returned after it.
        super.iParser()
        return body
    }
}
