/*
 * Parses the login risk check reply: iParser runs the base parser first, declared to throw
 * NetException, then returns body as a CheckLoginRisk list.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckLoginRisk

import com.app.baseframework.net.bean.NetException

/**
 * 风险检查结果解析类
 */
class HttpCheckLoginRiskParser : HttpBaseParser() {
    private var body: List<CheckLoginRisk>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // Base parsing runs before body is handed back.
        super.iParser()
        return body
    }
}
