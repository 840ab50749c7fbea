/*
 * Requests a notice through NetMethods.splashCheckNotice. It then parses the string reply with
 * JsonUtil into CheckNoticeBean items and passes the first item to the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckNoticeBean

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil

class RequestCheckNotice(var tag: String) : RequestBase() {
    override fun startRequest() {
        NetMethods.splashCheckNotice(tag, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        val beans: Any? = JsonUtil.getClazzByGson(
            result as String,
            CheckNoticeBean::class.java
        )
        if (beans != null) {
            var bean = (beans as List<CheckNoticeBean>)[0]
            onResponseListener?.onSuccess(tag, bean)
        } else {
            // A null parse is routed through onNetFailure with an empty NetException, so the
            // listener receives a failure with an empty message.
            this.onNetFailure(tag, NetException("", ""))
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
}
