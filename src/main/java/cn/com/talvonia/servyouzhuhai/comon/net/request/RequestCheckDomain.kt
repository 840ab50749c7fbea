/*
 * Fetches a remote configuration through NetMethods.requestDomain and writes it into global state:
 * the stored domain, ConstantValue flags and the login expiry time. Nothing is passed to a
 * listener. Parse errors and network failures are both silently ignored, so earlier values stay in
 * place.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

import org.json.JSONArray

class RequestCheckDomain(var tag: String) : RequestBase() {
    override fun startRequest() {
        NetMethods.requestDomain(tag, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        try {
            // Newlines are removed and the text is trimmed before it is parsed as a JSON array.
            // Only the first object is read.
            var ys = result.toString().replace("\n", "")
            ys = ys.trim()
            val jar = JSONArray(ys.toString())
            val config = jar.getJSONObject(0)
            // initProConfigs runs only when a non-blank service_pre was just stored.
            if (StringUtil.isNotBlank(config.optString("service_pre"))) {
                LocalStorageUtil.setDomain(config.optString("service_pre"))
                ConstantValue.initProConfigs()
            }
            // Switching is allowed unless sftshcl is exactly "N". A missing key gives an empty
            // string, which keeps it allowed.
            ConstantValue.IS_COMPANY_PERSON_CAN_SWITCH =
                TextUtils.equals(config.optString("sftshcl"), "N").not()
            // Falls back to 1800 when the key is absent or not numeric.
            ConstantValue.LOGIN_EXPIRE_TIME = config.optLong("login_expire_time", 1800)
        } catch (e: Exception) {
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {

    }

}
