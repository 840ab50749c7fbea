package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.js.JSISMGXtqm
import cn.com.talvonia.servyouzhuhai.comon.tools.CinfsecUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener
import com.quavozo.cloudsignsdk.vo.ResultVO

import org.json.JSONObject

class SMGCFCheckCertStatus : AbsJSInterceptor() {

    override fun returnType(): String {
        return "SMGCFCheckCertStatus"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String, data: String, callback: SmgNativeToXCallback?): String {
        // An empty id or no selected company sends an error callback. Otherwise the page gets
        // {"code": "0", "status": 1} when the company's certificate is on the device, 0 when not, or
        // the cloud-sign module's code with an error. "unsent" is returned in every case.
        val cinfsecBean = CinfsecUtil.getCinfsecBean()
        if (TextUtils.isEmpty(CinfsecUtil.getIndividualIdBase64()) || null == cinfsecBean) {
            callback?.callback(callbackId, type, "", JsErrorBean())
            return "unsent"
        }
        val answer = object : OnLoadingListener {
            override fun onComplete(vo: ResultVO) {
                callback?.callback(callbackId, type, JSONObject().put("code", vo.code).put("status", vo.flag).toString())
            }

            override fun onFailure(code: String) {
                callback?.callback(callbackId, type, JSONObject().put("code", code).toString(), JsErrorBean())
            }
        }
        // the module is set up for the app's co-signing first (before any certificate it has no app id)
        SafetyShieldApis.getInstance().initFile(JSISMGXtqm.APP_ID, ConstantValue.XTQM_ADDRESS, object : OnLoadingListener {
            override fun onComplete(vo: ResultVO) {
                SafetyShieldApis.getInstance().checkCert("1", UserInfoManager.getInstance().registerPhone, cinfsecBean.organizationIdNum, answer)
            }

            override fun onFailure(code: String) {
                answer.onFailure(code)
            }
        })
        return "unsent"
    }
}
