/*
 * Asks the server to send a login sms code. startRequest writes a small JSON string by hand, for
 * loginType "4" (zjhm and sjhm, with an empty zjlxDm) or "5" (zjlxDm and zjhm, with an empty
 * sjhm), and sends it through NetMethods.doLoginSmsCode; the reply arrives as a
 * NetLoginCertGetSms.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetLoginCertGetSms
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

class RequestLoginSmsCode(var tag: String, private val loginRequestBean: LoginRequestBean) : RequestBase() {
    override fun startRequest() {
        // Any other loginType leaves this empty, and the empty string is still sent.
        var jsonData = ""
        if (StringUtil.equals(loginRequestBean.loginType, "4")) {
            jsonData = "{\"loginType\":\"" + loginRequestBean.loginType + "\",\"zjlxDm\":\"\",\"zjhm\":\"" + loginRequestBean.zjhm + "\",\"sjhm\":\"" + loginRequestBean.sjhm + "\"}"
        } else if (StringUtil.equals(loginRequestBean.loginType, "5")) {
            jsonData = "{\"loginType\":\"" + loginRequestBean.loginType + "\",\"zjlxDm\":\"" + loginRequestBean.zjlxDm + "\",\"zjhm\":\"" + loginRequestBean.zjhm + "\",\"sjhm\":\"\"}"
        }
        NetMethods.doLoginSmsCode(tag, jsonData, this)
    }

    // The reply's UUID names the code sent; the login hands it back beside the typed code.
    override fun onNetSuccess(requestTag: String, result: Any) {
        val reply = result as NetLoginCertGetSms
        // A reply that is not successful, or that has a null or empty body, reports reply.message
        // as the failure.
        if (reply.isSuccess && !reply.body.isNullOrEmpty()) {
            onResponseListener?.onSuccess(requestTag, reply.body[0].UUID)
        } else {
            onResponseListener?.onFailure(requestTag, reply.message)
        }
    }

    override fun onNetFailure(requestTag: String, ex: NetException) {
        onResponseListener?.onFailure(requestTag, ex.msgInfo)
    }
}
