/*
 * Sends yhm and this device's ID through NetMethods.checkLoginRisk, then reports one Boolean taken
 * from the first CheckLoginRisk in the reply.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckLoginRisk

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.DeviceIDUtil

class RequestCheckLoginRisk(
    var tag: String,
    var yhm: String
) : RequestBase() {

    override fun startRequest() {
        NetMethods.checkLoginRisk(
            tag,
            yhm,
            DeviceIDUtil.getDeviceID(BaseApplication.app),
            this
        )
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // A non-list result or an empty list yields null here.
        val check = (result as? List<*>)?.let {
            it.firstOrNull() as CheckLoginRisk?
        }
        // Any null along the way becomes false, so a success always delivers a Boolean.
        val isSend = check?.isSendDx ?: false
        onResponseListener.onSuccess(tag, isSend)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }

}
