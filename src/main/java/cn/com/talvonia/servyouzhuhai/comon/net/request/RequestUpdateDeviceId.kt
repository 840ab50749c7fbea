/*
 * Registers this device's id for a user. startRequest reads the id through DeviceIDUtil using the
 * application object and sends it with yhm to NetMethods.updateDeviceID. Both callbacks hand the
 * raw result or the NetException straight to the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.DeviceIDUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

class RequestUpdateDeviceId(var tag: String, var yhm: String?):RequestBase() {
    override fun startRequest() {
        var deviceID = DeviceIDUtil.getDeviceID(BaseApplication.app)
        var json = JSONObject()
        try {
            // String templates turn a null yhm or device id into the text "null", so both keys are
            // always present in the body.
            json.put("yhm","$yhm")
            json.put("device_id","$deviceID")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetMethods.updateDeviceID(tag,NBSJSONObjectInstrumentation.toString(json),this as INetResultListener)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        onResponseListener?.onSuccess(tag,result)
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag,ex)
    }
}
