/*
 * Implements the callback over WebUtil: results go back to the web page through
 * WebUtil.sendMsgToJs, and the error overload is used only when an error is present.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.bean.JsErrorBean

class SmgNativeToJsCallback(val webUtil:WebUtil):SmgNativeToXCallback {

    override fun getContext(): Context {
        return webUtil.webView.context
    }

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        // A non-null error selects the four-argument sendMsgToJs. A null error falls through to
        // the plain success message.
        error?.let {
            webUtil.sendMsgToJs(callbackId, type, data, it)
        } ?: run {
            webUtil.sendMsgToJs(callbackId, type, data)
        }
    }

    override fun callback(callbackId: String?, type: String, data: String) {
        // The success form delegates with a null error, so it always takes the plain sendMsgToJs
        // branch.
        callback(callbackId, type, data, null)
    }

}
