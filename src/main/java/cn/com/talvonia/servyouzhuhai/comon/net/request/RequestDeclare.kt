/*
 * Posts {"sbbz":"Y","gsdjxh":…} through doVATInfo and gives the listener only the first VATInfo of
 * the returned list. A null or empty reply becomes onFailure with an empty NetException.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

class RequestDeclare(var tag: String, var gsdjxh: String) : RequestBase() {

    override fun startRequest() {

        // For example, gsdjxh 100 gives {"sbbz":"Y","gsdjxh":"100"}.
        var body = "{\"sbbz\":\"Y\",\"gsdjxh\":\"" + gsdjxh + "\"}"
        NetMethods.doVATInfo(tag, body, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (result != null) {
            var list = result as List<VATInfo>

            if (list.isNotEmpty()) {
                var data = list[0]
                onResponseListener?.onSuccess(tag, data)
                return
            }
        }
        onNetFailure(tag, NetException("",""))
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        onResponseListener?.onFailure(tag, ex)
    }
}
