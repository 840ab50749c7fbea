/*
 * Requests a verification code for updating real-name data. startRequest combines the stored user
 * id with the given ID number and phone number into a JSON body for
 * NetMethods.sendRealNameUpdateCode. The raw success result is forwarded unchanged, and failures
 * pass on only the exception's msgInfo.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.StringUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

class RequestSendCodeRealNameUpdate(var tag:String,val zjhm:String,private val sjhm:String):RequestBase() {
    override fun startRequest() {
        var userID = UserInfoManager.getInstance().userID
        // The user id must be non-empty; otherwise parserDataFailure is called, and the early
        // return keeps the request from being sent.
        if (StringUtil.isEmpty(userID)){
            parserDataFailure(tag)
            return
        }
        var json = JSONObject()
        try {
            // The keys sjhm, yhid and zjhm are what the server receives, so renaming the Kotlin
            // properties does not change the payload.
            json.put("sjhm",sjhm)
            json.put("yhid",userID)
            json.put("zjhm",zjhm)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var body = NBSJSONObjectInstrumentation.toString(json)
        NetMethods.sendRealNameUpdateCode(tag,body,this as INetResultListener)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        onResponseListener?.onSuccess(tag,result)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag,ex.msgInfo)
    }
}
