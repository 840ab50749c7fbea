/*
 * Applies for a company's cloud-sign certificate on the page's request and reports the result
 * back. doAction keeps the request's context, callback id, type and callback in fields and shows
 * the waiting view. It then checks toDigestData and the individual id and hashes the data with
 * SM3. initKey then sets the cloud-sign module up, and orgCert applies for the certificate,
 * storing its PIN digest and serial number per company. Each outcome ends in failure or in a
 * success callback, and both hide the waiting view. The fields are overwritten on each call, so
 * overlapping requests answer through the latest callback.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.js.JSISMGXtqm
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.web.WebActivity
import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener
import com.quavozo.cloudsignsdk.vo.ResultVO

import java.io.UnsupportedEncodingException

import org.bouncycastle.asn1.x509.Certificate
import org.bouncycastle.crypto.digests.SM3Digest as SM3
import org.bouncycastle.util.encoders.Base64
import org.bouncycastle.util.encoders.Hex
import org.json.JSONObject

class SMGCFApplyOrgCert : AbsJSInterceptor() {

    /**
     * Kept from the latest doAction so the asynchronous listeners and failure answer the same
     * request.
     */
    private var contextJS: Context? = null
    private var callbackId: String? = null
    /**
     * failure reads type, so doAction assigns it before any path can reach failure.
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
        // Shown before any check, so each early exit relies on failure to hide it again.
        showWaitingView(true)
        if (data == null) {
            // Returns "" rather than "unsent" on these synchronous failures, after failure has
            // already sent the error callback.
            failure("")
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
                // An empty individual id stops the request before any hashing or network call.
                if (TextUtils.isEmpty(pin)) {
                    failure("")
                    return ""
                }
                // hasKey is false here, so this path always runs initKey and then orgCert.
                SM3Digest(false, digestData, pin)
            } catch (e: Exception) {
                e.printStackTrace()
                failure("")
                return ""
            }
        }
        return "unsent"
    }

    /**
     * The SM3 digest (hex) of toDigestData becomes the PIN of the company's cloud-sign key.
     */
    private fun SM3Digest(hasKey: Boolean, toDigestData: String, individualIdBase64: String) {
        // SM3 yields a 32-byte digest, so the PIN becomes a 64-character lowercase hex string.
        val bytes = toDigestData.toByteArray(Charsets.UTF_8)
        val digest = SM3()
        digest.update(bytes, 0, bytes.size)
        val out = ByteArray(digest.digestSize)
        digest.doFinal(out, 0)
        if (hasKey) {
            orgCert(Hex.toHexString(out))
        } else {
            initKey(Hex.toHexString(out), individualIdBase64)
        }
    }

    /**
     * Sets the cloud-sign module up for the app's co-signing, then applies for the certificate.
     */
    private fun initKey(digestOfPin: String, individualIdBase64: String) {
        // initFile completes asynchronously, and orgCert runs only from its onComplete.
        SafetyShieldApis.getInstance().initFile(JSISMGXtqm.APP_ID, ConstantValue.XTQM_ADDRESS, object : OnLoadingListener {
            override fun onComplete(vo: ResultVO) {
                orgCert(digestOfPin)
            }

            override fun onFailure(code: String) {
                failure(code)
            }
        })
    }

    /**
     * The company's certificate for the user's phone and the company's number; on success its PIN and serial number
     * are kept per company (RequestInvoiceCertSign signs with them) and the page gets {"code": "0"}.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun orgCert(digestOfPin: String) {
        // A missing cinfsec bean fails with an empty code before any certificate request is made.
        val cinfsecBean = CinfsecUtil.getCinfsecBean()
        if (null == cinfsecBean) {
            failure("")
            return
        }
        val company = cinfsecBean.organizationIdNum
        SafetyShieldApis.getInstance().applyCert("1", UserInfoManager.getInstance().registerPhone, company, digestOfPin, object : OnLoadingListener {
            override fun onComplete(vo: ResultVO) {
                // Both values are keyed by the company's organizationIdNum. RequestInvoiceCertSign
                // reads them back by that key.
                PreferencesDataManager.getInstance().setInvoiceCertSignSM3Digest(company, digestOfPin)
                PreferencesDataManager.getInstance().setInvoiceCertSignSerialNum(company,
                    Certificate.getInstance(Base64.decode(vo.data)).serialNumber.value.toString(16))
                // The waiting view and the page callback are handled on the main looper, whatever
                // thread the listener runs on.
                Handler(Looper.getMainLooper()).post {
                    showWaitingView(false)
                    // The module's vo.code is passed to the page unchanged.
                    callback?.callback(callbackId, type, JSONObject().put("code", vo.code).toString())
                }
            }

            override fun onFailure(code: String) {
                Handler(Looper.getMainLooper()).post { failure(code) }
            }
        })
    }

    /**
     * The page receives {"code": code} with a JsErrorBean: an empty code for the app's own checks, the cloud-sign
     * module's code for its failures.
     */
    private fun failure(code: String) {
        showWaitingView(false)
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("code", code)
        if (null != callback) {
            callback?.callback(callbackId, type, jsonObject.toString(), JsErrorBean())
        }
    }

    private fun showWaitingView(isShow: Boolean) {
        // Only WebActivity hosts have a waiting view, and any other context skips the call.
        if (contextJS is WebActivity) {
            (contextJS as WebActivity).onShowWaitingView(isShow)
        }
    }
}
