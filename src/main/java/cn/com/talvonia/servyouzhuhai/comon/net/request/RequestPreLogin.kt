/*
 * Runs the pre-login step. startRequest copies fields from the bean into a PreLoginRequestBean
 * according to loginType, wraps it as {"body":[bean]} with Gson and sends it through
 * NetMethods.preLogin. onNetSuccess decrypts the hex reply, requires rtnCode "0" and a non-empty
 * body array, converts the first element into a PreLoginResponse and checks loginResCode. User
 * details from yhYhxx and yhSmzcj are merged into one PreLoginInfoResponse for the listener; every
 * other outcome goes to onNetFailure or to the RequestBase failure helpers.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.activity.login.bean.PreLoginRequestBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.PreLoginInfoResponse
import cn.com.talvonia.servyouzhuhai.comon.net.bean.PreLoginResponse
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONObject

/**
 * Like the login request, startRequest temporarily rewrites loginType on the shared bean for type
 * "6" and restores it before returning.
 */
class RequestPreLogin(var tag: String, private val loginRequestBean: LoginRequestBean) : RequestBase() {
    override fun startRequest() {
        var requestBean: PreLoginRequestBean? = null
        // Type "6": log in by user name if one is set, otherwise by phone; the type is restored afterwards
        if (StringUtil.equals(loginRequestBean.loginType, "6")) {
            if (!TextUtils.isEmpty(loginRequestBean.username)) {
                loginRequestBean.loginType = "0"
                // The timestamped type string is built after the rewrite, so it starts with "0_"
                // here and with "4_" in the phone branch.
                requestBean = PreLoginRequestBean(loginRequestBean.username, loginRequestBean.password, loginRequestBean.loginType + "_" + System.currentTimeMillis())
            } else {
                loginRequestBean.loginType = "4"
                // Unlike type "4", this phone branch always sends the password and never zjhm,
                // whatever checkType is.
                requestBean = PreLoginRequestBean(null, loginRequestBean.password, loginRequestBean.loginType + "_" + System.currentTimeMillis(), loginRequestBean.sjhm)
            }
            loginRequestBean.loginType = "6"
        } else if (StringUtil.equals(loginRequestBean.loginType, "0")) {
            requestBean = PreLoginRequestBean(loginRequestBean.username, loginRequestBean.password, loginRequestBean.loginType + "_" + System.currentTimeMillis())
        } else if (StringUtil.equals(loginRequestBean.loginType, "4")) {
            requestBean = PreLoginRequestBean(null, null, loginRequestBean.loginType + "_" + System.currentTimeMillis(), loginRequestBean.sjhm)
            // Type "4" sends zjhm for sms-code checks and the password otherwise, never both.
            if (StringUtil.equals(loginRequestBean.checkType, "check_sjyzm")) {
                requestBean.zjhm = loginRequestBean.zjhm
            } else {
                requestBean.password = loginRequestBean.password
            }
        } else if (StringUtil.equals(loginRequestBean.loginType, "5")) {
            requestBean = PreLoginRequestBean(null, null, loginRequestBean.loginType + "_" + System.currentTimeMillis(), null, loginRequestBean.zjlxDm, loginRequestBean.zjhm)
            // Type "5" always sends zjlxDm and zjhm; the password is added only when checkType is
            // not check_sjyzm.
            if (!StringUtil.equals(loginRequestBean.checkType, "check_sjyzm")) {
                requestBean.password = loginRequestBean.password
            }
        }
        val map = LinkedHashMap<String, Any>()
        val list = ArrayList<Any?>()
        // requestBean is still null for any other loginType; then no request is sent and the
        // listener is never called.
        if (requestBean != null) {
            list.add(requestBean)
            map["body"] = list
            NetMethods.preLogin(tag, JsonUtil.getJsonStringByGson(map), this)
        }
    }

    override fun onNetSuccess(requestTag: String, result: Any) {
        try {
            val decryptHex = EncryptUtil.decryptHexLogin(result as String)
            val resultJson = JSONObject(decryptHex)
            // A missing or non-"0" rtnCode, a missing body, or an empty body array falls through
            // to the failure at the end, which carries the reply's message if there is one.
            if (resultJson.has("rtnCode") && TextUtils.equals(resultJson.getString("rtnCode"), "0") && resultJson.has("body")) {
                val body = resultJson.getJSONArray("body")
                if (body.length() > 0) {
                    val bodyJson = body.getJSONObject(0)
                    // Turns the first element back into JSON text so Gson can map it onto
                    // PreLoginResponse.
                    val json = NBSJSONObjectInstrumentation.toString(bodyJson) //get json string
                    val preLoginRespone = JsonUtil.getClazzByGson(json, PreLoginResponse::class.java) as PreLoginResponse
                    // This throw is caught by the NetException handler below, so baseFailureParser
                    // receives loginResMsg and loginResCode.
                    if (!TextUtils.equals(preLoginRespone.loginResCode, "0")) {
                        val netException = NetException(preLoginRespone.loginResMsg, preLoginRespone.loginResCode)
                        throw netException
                    }
                    val preLoginResponseInfo = PreLoginInfoResponse()
                    // With neither user record present there is nothing to report, so the reply is
                    // treated as a data failure.
                    if (preLoginRespone.yhYhxx == null && preLoginRespone.yhSmzcj == null) {
                        parserDataFailure(requestTag)
                        return
                    }
                    if (preLoginRespone.yhYhxx != null) {
                        preLoginResponseInfo.xm = preLoginRespone.yhYhxx.xm
                        preLoginResponseInfo.zjhm = preLoginRespone.yhYhxx.zjhm
                        preLoginResponseInfo.mobile = preLoginRespone.yhYhxx.sjh
                        preLoginResponseInfo.zjlx = preLoginRespone.yhYhxx.zjlxDm
                        preLoginResponseInfo.yhm = preLoginRespone.yhYhxx.yhm
                        preLoginResponseInfo.yhid = preLoginRespone.yhYhxx.yhid
                    }
                    // This record is applied second, so when both records exist its xm, zjhm,
                    // mobile and zjlx overwrite those from yhYhxx. yhm and yhid come only from
                    // yhYhxx, while zjyxqz, csrq and xb come only from yhSmzcj.
                    if (preLoginRespone.yhSmzcj != null) {
                        preLoginResponseInfo.xm = preLoginRespone.yhSmzcj.xm
                        preLoginResponseInfo.zjhm = preLoginRespone.yhSmzcj.zjhm
                        preLoginResponseInfo.mobile = preLoginRespone.yhSmzcj.sjhm
                        preLoginResponseInfo.zjlx = preLoginRespone.yhSmzcj.zjlx
                        preLoginResponseInfo.zjyxqz = preLoginRespone.yhSmzcj.zjyxqz
                        preLoginResponseInfo.csrq = preLoginRespone.yhSmzcj.csrq
                        preLoginResponseInfo.xb = preLoginRespone.yhSmzcj.xb
                    }
                    onResponseListener?.onSuccess(requestTag, preLoginResponseInfo)
                    return
                }
            }
            val message = if (resultJson.has("message")) resultJson.getString("message") else ""
            onNetFailure(requestTag, NetException(message, ""))
        } catch (e: NetException) {
            e.printStackTrace()
            baseFailureParser(e, requestTag)
        } catch (e: Exception) {
            e.printStackTrace()
            parserDataFailure(requestTag)
        }
    }

    override fun onNetFailure(requestTag: String, ex: NetException) {
        onResponseListener?.onFailure(requestTag, ex.msgInfo)
    }
}
