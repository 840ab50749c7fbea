/*
 * Parses the device ID reply: iParser calls the base parser, which may throw NetException, then
 * returns body as a list of DeviceIdBean entries.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.parser

import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean

import com.app.baseframework.net.bean.NetException

/**
 *数据解析把bodyStr转成请求类型的Bean，一般为list
 */
class HttpQueryDeviceId : HttpBaseParser() {

    private var body: List<DeviceIdBean>? = null

    @Throws(NetException::class)
    override fun iParser(): Any? {
        // The base parser runs before body is returned.
        super.iParser()
        return body
    }

}
