/*
 * Asks the server to resend an app message for the current role. startRequest builds a JSON body
 * from the role's username and, when a company is selected, its companyId, then calls
 * NetMethods.doResendAppMessage with an empty tag. If UserInfoManager returns no role, nothing is
 * sent.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

class RequestResendAppMessage : RequestBase(){
    override fun startRequest() {
        var role = UserInfoManager.getInstance().onGetRole()
        if (role!=null){
            NetMethods.doResendAppMessage("",requestBody(role.username),this as INetResultListener)
        }

    }

    /**
     * The yhm field is always written; qysbh is added only when onGetSelectedCompany returns a
     * company, so with none selected the body carries just yhm.
     */
    private fun requestBody(account:String):String{
        var json = JSONObject()
        try {
            json.put("yhm",account)
            var selectedCompany = UserInfoManager.getInstance().onGetSelectedCompany()
            if (selectedCompany!=null){
                json.put("qysbh",selectedCompany.companyId)
            }
        } catch (e: JSONException) {
            // A JSONException is only printed, and whatever fields were already added are still
            // serialized and sent.
            e.printStackTrace()
        }
        return if (json is JSONObject){NBSJSONObjectInstrumentation.toString(json)} else {json.toString()}
    }
    override fun onNetSuccess(tag: String, result: Any) {

    }

    override fun onNetFailure(tag: String, ex: NetException) {

    }
}
