/*
 * Looks up device ids for the logged-in user: startRequest reads the username from UserInfoManager
 * and posts it as the yhm field, and onNetSuccess passes only the first DeviceIdBean of the
 * returned list to the listener. Unlike most neighbouring requests, failures reach the listener as
 * the NetException object rather than its msgInfo string.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.StringUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

class RequestQueryDeviceId(var tag: String):RequestBase() {
    override fun startRequest() {
        var username = UserInfoManager.getInstance().username
        // With no stored username no request is sent, and parserDataFailure is called with the tag
        // instead.
        if (StringUtil.isEmpty(username)){
            parserDataFailure(tag)
        }else{
            var json = JSONObject()
            try {
                json.put("yhm",username)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            NetMethods.queryDeviceID(tag,NBSJSONObjectInstrumentation.toString(json),this as INetResultListener)
        }
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        // The result is cast unchecked to a list; an empty list is routed through onNetFailure
        // with a NetException built from two empty strings.
        if (ListUtil.isNotEmpty((result as List<DeviceIdBean>))){
            onResponseListener?.onSuccess(tag,result[0])
        }else{
            onNetFailure(tag,NetException("",""))
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag,ex)
    }

}
