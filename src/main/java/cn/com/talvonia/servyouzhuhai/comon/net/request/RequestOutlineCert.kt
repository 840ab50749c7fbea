/*
 * Fetches identity details for an outline certificate number. The number is wrapped as {"lsh":
 * number} and posted with NetMethods.requestIDInfoByOutlineCertNum. The hex reply is decrypted
 * with DefaultAES and parsed into an IDInfoParser, and its first body item goes to the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.IDInfoParser
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.StringUtil

import org.json.JSONException
import org.json.JSONObject

class RequestOutlineCert(var tag: String, private val context: Context?, private val outlineCertNum: String) : RequestBase() {

    override fun startRequest() {
        // An empty number fails at once through onNetFailure, without any network call.
        if (TextUtils.isEmpty(outlineCertNum)) {
            onNetFailure(tag, NetException("序列号不能为空", ""))
            return
        }
        val json = JSONObject()
        try {
            json.put("lsh", outlineCertNum)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetMethods.requestIDInfoByOutlineCertNum(tag, json.toString(), this)
    }

    override fun onNetSuccess(requestTag: String, result: Any) {
        try {
            val json = DefaultAES().decryptHex(result as String, "PLACEHOLDER_KEY_")
            // A null parse result is reported as a data failure in the outer else branch.
            val baseBean = JsonUtil.getClazzByGson(json, IDInfoParser::class.java) as IDInfoParser?
            if (baseBean != null) {
                if (baseBean.isSuccess) {
                    if (baseBean.body != null && baseBean.body.size > 0) {
                        onResponseListener?.onSuccess(requestTag, baseBean.body[0])
                    } else {
                        // A successful reply with no body items still fails, using the server
                        // message, or a fixed fallback text when that message is empty.
                        onNetFailure(requestTag, NetException(if (StringUtil.isEmpty(baseBean.message)) "数据有误，请稍后重试。" else baseBean.message, ""))
                    }
                } else {
                    // Unsuccessful replies go to iResultFailure with the server message.
                    iResultFailure(NetException(baseBean.message, ""), requestTag)
                }
            } else {
                parserDataFailure(requestTag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            parserDataFailure(requestTag)
        }
    }

    override fun onNetFailure(requestTag: String, ex: NetException) {
        onResponseListener?.onFailure(requestTag, ex.msgInfo)
    }
}
