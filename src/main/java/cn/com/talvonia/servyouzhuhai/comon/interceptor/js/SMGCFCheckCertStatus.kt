package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

class SMGCFCheckCertStatus : AbsJSInterceptor() {

    override fun returnType(): String {
        return "SMGCFCheckCertStatus"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String, data: String, callback: SmgNativeToXCallback?): String {
        // An empty or null id sends an error callback. A present id sends no callback at all, and
        // "unsent" is returned in both cases.
        if (TextUtils.isEmpty(CinfsecUtil.getIndividualIdBase64())) {
            callback?.callback(callbackId, type, "", JsErrorBean())
        }
        return "unsent"
    }
}
