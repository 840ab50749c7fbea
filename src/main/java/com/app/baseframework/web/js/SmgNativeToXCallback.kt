/*
 * Contract for returning native results to a page: a context plus success and error callbacks
 * keyed by callbackId.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean

interface SmgNativeToXCallback {
    fun getContext(): Context

    /**
     * js接口成功回调函数
     *
     */
    fun callback(callbackId: String?, type: String, data: String)

    /**
     * js接口 回调函数
     *
     */
    fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?)
}
