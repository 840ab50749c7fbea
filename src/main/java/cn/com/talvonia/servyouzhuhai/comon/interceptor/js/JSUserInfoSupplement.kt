/*
 * Records that the user has completed their profile when the page sends isSupplemented as "true",
 * storing the flag through LocalStorageUtil.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context

import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

/**
 * 功能描述: 用户完善信息
 */
class JSUserInfoSupplement:AbsJSInterceptor() {


    override fun returnType(): String {
      return "userInfoSupplement"
    }

    override fun doAction(context:Context?, callbackId: String?, type: String?, data: String?, callback: SmgNativeToXCallback?):String {
        try {
            data?.let {
                val jsonObject = JSONObject(data)
                // getString throws when the key is missing, so that case leaves the flag untouched
                // and the exception is only printed.
                val content = jsonObject.getString("isSupplemented")
                // getString also turns boolean true into "true". Only this value sets the flag,
                // and "false" never clears an earlier true.
                if ("true" == content) {
                    LocalStorageUtil.setUserinfoSupplement(true)
                }
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
        return "unsent"
    }
}
