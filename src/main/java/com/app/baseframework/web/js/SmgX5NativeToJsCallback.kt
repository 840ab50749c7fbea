/*
 * Same dispatch as the WebUtil-based callback, but bound to X5WebUtil. Its context comes from that
 * util's webView, and messages go out through its sendMsgToJs.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.x5web.X5WebUtil

class SmgX5NativeToJsCallback(val webUtil: X5WebUtil) : SmgNativeToXCallback{

    override fun getContext(): Context {
        return webUtil.webView.context
    }

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        // With an error present, the error is passed along. With none, the plain success message
        // is sent instead.
        error?.let {
            webUtil.sendMsgToJs(callbackId, type, data, it)
        } ?: run {
            webUtil.sendMsgToJs(callbackId, type, data)
        }
    }

    override fun callback(callbackId: String?, type: String, data: String) {
        callback(callbackId, type, data, null)
    }

}
