/*
 * Lets a page add buttons to a TaxWebActivity's title bar. doAction parses data.buttonItems with
 * Gson into TitleButtonBean items and passes them to addTitleButton. When onGetLoginStatus is
 * true, it only calls back with an empty result and changes nothing.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.app.Activity
import android.content.Context

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.TitleButtonBean
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

class JSNavBarItems : AbsJSInterceptor() {

    override fun returnType(): String {
        return "navBarItems"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String, data: String?, callback: SmgNativeToXCallback?): String {

        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            callback?.callback(callbackId, type, "")
            return "unsent"
        }

        try {
            // A non-Activity context throws ClassCastException here. That, like malformed JSON, is
            // swallowed by the empty catch, and the page gets no callback.
            val activity: Activity = context as Activity
            if (activity is TaxWebActivity) {
                val jsonObject = JSONObject(data)
                val buttonItems = jsonObject.optString("buttonItems")
                // The Gson result is cast unchecked. Items that are not TitleButtonBean surface
                // only later, inside addTitleButton.
                val bean: List<TitleButtonBean> = JsonUtil.getClazzByGson(buttonItems, TitleButtonBean::class.java) as List<TitleButtonBean>
                activity.addTitleButton(bean)
            }
        } catch (e: Exception) {
        }
        return "unsent"
    }
}
