/*
 * Opens ImageBrowserActivity when the web page asks. doAction parses the JSON in data, reads
 * imageUrl and passes it to the activity as a bundle extra. A null data, an empty URL or any parse
 * error opens nothing. Exceptions are only printed, the callback is never called and "unsent" is
 * always returned.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.image.ImageBrowserActivity

import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

class JSImageAction : AbsJSInterceptor() {
    override fun returnType(): String {
        return "imageAction"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String?, data: String?, callback: SmgNativeToXCallback?): String {
        try {
            if (data != null) {
                val jsonObject: JSONObject = JSONObject(data)
                val url: String = jsonObject.optString("imageUrl")
                // optString gives an empty string for a missing imageUrl, so that case starts
                // nothing.
                if (StringUtil.isNotEmpty(url)) {
                    val intent: Intent = Intent()
                    val bundle: Bundle = Bundle()
                    bundle.putString("imageUrl", url)
                    intent.putExtras(bundle)
                    // NEW_TASK is needed when the context is not an Activity, such as an
                    // application context, or startActivity throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setClass(context, ImageBrowserActivity::class.java)
                    context?.startActivity(intent)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "unsent"
    }
}
