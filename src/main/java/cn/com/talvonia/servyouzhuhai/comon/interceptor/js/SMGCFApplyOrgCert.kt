package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil

import com.app.baseframework.web.WebActivity
import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import java.io.UnsupportedEncodingException

import org.json.JSONObject

/**
 * The latest call's arguments are kept in fields so later steps and failure() can reach them. Each
 * new doAction overwrites them.
 */
class SMGCFApplyOrgCert : AbsJSInterceptor() {

    private var contextJS: Context? = null
    private var callbackId: String? = null
    /**
     * failure() reads this field, so it must be assigned before any call to failure().
     */
    private lateinit var type: String
    private var data: String? = null
    private var callback: SmgNativeToXCallback? = null

    override fun returnType(): String {
        return "SMGCFApplyOrgCert"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String, data: String?, callback: SmgNativeToXCallback?): String {
        this.contextJS = context
        this.callbackId = callbackId
        this.type = type
        this.data = data
        this.callback = callback
        // The waiting view is shown before validation. Every early exit goes through failure(),
        // which hides it again.
        showWaitingView(true)
        if (data == null) {
            failure("")
            // Failure paths return an empty string. The path that reaches SM3Digest returns
            // "unsent".
            return ""
        } else {
            try {
                val jsonObject: JSONObject = JSONObject(data)
                val digestData = jsonObject.optString("toDigestData")
                if (TextUtils.isEmpty(digestData)) {
                    failure("")
                    return ""
                }
                val pin = CinfsecUtil.getIndividualIdBase64()
                if (TextUtils.isEmpty(pin)) {
                    failure("")
                    return ""
                }
                SM3Digest(false, digestData, pin)
            } catch (e: Exception) {
                e.printStackTrace()
                failure("")
                return ""
            }
        }
        return "unsent"
    }

    private fun SM3Digest(hasKey: Boolean, toDigestData: String, individualIdBase64: String) {
    }

    private fun initKey(digestOfPin: String, individualIdBase64: String) {
    }

    @Throws(UnsupportedEncodingException::class)
    private fun orgCert(digestOfPin: String) {
        if (null == CinfsecUtil.getCinfsecBean()) {
            failure("")
        }
    }

    /**
     * The page receives {"code": code} with a JsErrorBean. All callers shown pass an empty code.
     */
    private fun failure(code: String) {
        showWaitingView(false)
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("code", code)
        if (null != callback) {
            callback?.callback(callbackId, type, jsonObject.toString(), JsErrorBean())
        }
    }

    /**
     * Only a WebActivity context can toggle the waiting view. With any other context this does
     * nothing.
     */
    private fun showWaitingView(isShow: Boolean) {
        if (contextJS is WebActivity) {
            (contextJS as WebActivity).onShowWaitingView(isShow)
        }
    }
}
