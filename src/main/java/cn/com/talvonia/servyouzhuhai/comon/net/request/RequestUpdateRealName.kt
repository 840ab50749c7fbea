/*
 * Submits a changed phone number for real-name data. startRequest needs the TCG value, user id and
 * smxxid from UserInfoManager. It sends the phone number, ID number and verification code,
 * together with the user id and smxxid, as JSON, and passes the TCG to
 * NetMethods.updateRealNameInfo as a separate argument. Success results are forwarded as they
 * arrive.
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

class RequestUpdateRealName(var tag:String,var sjh:String,var zjhm:String,var yzm:String):RequestBase() {
    override fun startRequest() {
        var tcg = UserInfoManager.getInstance().onGetTCG()
        var userID = UserInfoManager.getInstance().userID
        var smxxid = UserInfoManager.getInstance().smxxid
        // If any of the three stored values is empty, no request is made and parserDataFailure
        // receives the tag.
        if (StringUtil.isEmpty(tcg) || StringUtil.isEmpty(userID) || StringUtil.isEmpty(smxxid)){
            parserDataFailure(tag)
        }else{
            var json = JSONObject()
            try {
                json.put("sjh",sjh)
                json.put("zjhm",zjhm)
                json.put("yzm",yzm)
                json.put("yhid",userID)
                json.put("smxxid",smxxid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            var body = NBSJSONObjectInstrumentation.toString(json)
            // tcg is not part of the JSON body; it travels as its own argument to the network
            // call.
            NetMethods.updateRealNameInfo(tag,tcg,body,this as INetResultListener)
        }
    }

    override fun onNetSuccess(tag: String, result: Any) {
        onResponseListener?.onSuccess(tag,result)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        // Without a listener, the exception is left untouched and nothing is reported.
        if (onResponseListener != null) {
            // The generic service-error text, which asks the user to retry later, is replaced by a
            // message saying the phone number update failed. ex itself is modified, so any other
            // holder of this exception also sees the new msgInfo.
            if (StringUtil.equals(ex.msgInfo,"服务异常，请稍后再试")){
                ex.msgInfo = "更新手机号码失败"
            }
            onResponseListener?.onFailure(tag,ex.msgInfo)
        }
    }
}
