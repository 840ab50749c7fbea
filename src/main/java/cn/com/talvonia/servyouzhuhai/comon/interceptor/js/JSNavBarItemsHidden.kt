/*
 * Shows or hides the right title-bar button of a TaxWebActivity when the page asks. A "data" field
 * equal to "1" hides it. Any other value, including a missing one, shows it. Other contexts are
 * skipped, and failures such as a non-Activity context or bad JSON are swallowed.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.app.Activity
import android.content.Context

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity

import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

class JSNavBarItemsHidden : AbsJSInterceptor() {


    override fun returnType(): String {
        return "navBarItemsHidden"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String?, data: String?, callback: SmgNativeToXCallback?): String {
        try {
            context?.let {
                val activity: Activity = it as Activity
                if (activity is TaxWebActivity) {
                    val jsonObject = JSONObject(data)
                    //状态（状态码为0，显示；1，隐藏）
                    if ("1" == jsonObject.optString("data")) {
                        activity.onShowRightBtn(false)
                    } else {
                        activity.onShowRightBtn(true)
                    }
                }
            }

        } catch (e: Exception) {

        }
        return "unsent"
    }
}
