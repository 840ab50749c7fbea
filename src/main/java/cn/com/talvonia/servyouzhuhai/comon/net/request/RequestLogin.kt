/*
 * Sends a login request whose body is a string of key=value pairs joined by "&". The fields are
 * chosen by the bean's loginType, and every value except uuid is passed through
 * EncryptUtil.encryptLogin. startRequest builds the body, either directly or through the username
 * and phone helpers, and hands it to NetMethods.doLogin with this object as the callback.
 * onNetSuccess decrypts the hex reply, parses it into a LoginResponse and delivers its
 * ssoLoginInfo to the listener; errors go through the RequestBase failure helpers.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginResponse
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil

/**
 * startRequest changes the shared loginRequestBean: for type "6" its loginType is briefly "0" or
 * "4" and is then set back.
 */
class RequestLogin(var tag: String, private val loginRequestBean: LoginRequestBean) : RequestBase() {
    override fun startRequest() {
        val body = StringBuilder()
        // Type "6": log in by user name if one is set, otherwise by phone; the type is restored afterwards
        if (StringUtil.equals(loginRequestBean.loginType, "6")) {
            if (!TextUtils.isEmpty(loginRequestBean.username)) {
                // This is set before the call because the helper reads loginType itself, so the
                // encrypted field becomes "0_" followed by the current milliseconds rather than
                // "6_…".
                loginRequestBean.loginType = "0"
                getUsernameLoginBody(body)
            } else {
                loginRequestBean.loginType = "4"
                getPhoneLoginBody(body)
            }
            loginRequestBean.loginType = "6"
        } else if (StringUtil.equals(loginRequestBean.loginType, "0")) {
            getUsernameLoginBody(body)
        } else if (StringUtil.equals(loginRequestBean.loginType, "4")) {
            getPhoneLoginBody(body)
        } else if (StringUtil.equals(loginRequestBean.loginType, "5")) {
            body.append("zjlxDm=").append(EncryptUtil.encryptLogin(loginRequestBean.zjlxDm))
                .append("&zjhm=").append(EncryptUtil.encryptLogin(loginRequestBean.zjhm))
                .append("&loginType=").append(EncryptUtil.encryptLogin(loginRequestBean.loginType + "_" + System.currentTimeMillis()))
                .append("&single=6&qddm=06")
            // With check_sjyzm, the sms code and uuid are added only when both are non-empty;
            // otherwise the password is sent with checkType check_password.
            if (StringUtil.equals(loginRequestBean.checkType, "check_sjyzm")) {
                body.append("&checkType=").append(EncryptUtil.encryptLogin("check_sjyzm"))
                if (!TextUtils.isEmpty(loginRequestBean.sjyzm) && !TextUtils.isEmpty(loginRequestBean.uuid)) {
                    body.append("&sjyzm=").append(EncryptUtil.encryptLogin(loginRequestBean.sjyzm)).append("&uuid=").append(loginRequestBean.uuid)
                }
            } else {
                body.append("&password=").append(EncryptUtil.encryptLogin(loginRequestBean.password))
                    .append("&checkType=").append(EncryptUtil.encryptLogin("check_password"))
            }
        }
        // For any loginType other than "6", "0", "4" or "5", body is still empty here and doLogin
        // is called with an empty string.
        NetMethods.doLogin(tag, body.toString(), this)
    }

    /**
     * Appends the user-name fields to the caller's builder and returns that same builder.
     */
    private fun getUsernameLoginBody(body: StringBuilder): StringBuilder {
        body.append("username=").append(EncryptUtil.encryptLogin(loginRequestBean.username))
            .append("&password=").append(EncryptUtil.encryptLogin(loginRequestBean.password))
            .append("&loginType=").append(EncryptUtil.encryptLogin(loginRequestBean.loginType + "_" + System.currentTimeMillis()))
            .append("&single=6&qddm=06")
        // The sms code pair is optional and is sent only when both sjyzm and uuid are set.
        if (!TextUtils.isEmpty(loginRequestBean.sjyzm) && !TextUtils.isEmpty(loginRequestBean.uuid)) {
            body.append("&sjyzm=").append(EncryptUtil.encryptLogin(loginRequestBean.sjyzm)).append("&uuid=").append(loginRequestBean.uuid)
        }
        return body
    }

    /**
     * For phone login, check_sjyzm sends zjhm plus, when both are set, the sms code and uuid; any
     * other checkType sends the password.
     */
    private fun getPhoneLoginBody(body: StringBuilder): StringBuilder {
        body.append("sjhm=").append(EncryptUtil.encryptLogin(loginRequestBean.sjhm))
            .append("&loginType=").append(EncryptUtil.encryptLogin(loginRequestBean.loginType + "_" + System.currentTimeMillis()))
            .append("&single=6&qddm=06")
        if (StringUtil.equals(loginRequestBean.checkType, "check_sjyzm")) {
            body.append("&zjhm=").append(EncryptUtil.encryptLogin(loginRequestBean.zjhm))
                .append("&checkType=").append(EncryptUtil.encryptLogin("check_sjyzm"))
            if (!TextUtils.isEmpty(loginRequestBean.sjyzm) && !TextUtils.isEmpty(loginRequestBean.uuid)) {
                body.append("&sjyzm=").append(EncryptUtil.encryptLogin(loginRequestBean.sjyzm)).append("&uuid=").append(loginRequestBean.uuid)
            }
        } else {
            body.append("&password=").append(EncryptUtil.encryptLogin(loginRequestBean.password))
                .append("&checkType=").append(EncryptUtil.encryptLogin("check_password"))
        }
        return body
    }

    override fun onNetSuccess(requestTag: String, result: Any) {
        try {
            // A non-String result fails this cast and, like any other error that is not a
            // NetException, ends in parserDataFailure.
            val decryptHex = EncryptUtil.decryptHexLogin(result as String)
            val responseBean = JsonUtil.getClazzByGson(decryptHex, LoginResponse::class.java) as LoginResponse
            // If iParser returns false, this method calls neither listener callback itself.
            if (responseBean.iParser()) {
                // The token and login state sit on the outer response, so they are copied into
                // ssoLoginInfo before it is delivered.
                responseBean.ssoLoginInfo.tcg = responseBean.dzswj_tgc
                responseBean.ssoLoginInfo.loginstate = responseBean.loginstate
                onResponseListener?.onSuccess(requestTag, responseBean.ssoLoginInfo)
            }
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
