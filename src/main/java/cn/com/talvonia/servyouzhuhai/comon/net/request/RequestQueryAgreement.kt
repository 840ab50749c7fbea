/*
 * Sends one agreement query: startRequest passes the agreement code, the optional user id and the
 * tag to NetMethods.queryAgreement with this object as the result listener. The two callbacks turn
 * the outcome into onSuccess or onFailure on onResponseListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener

class RequestQueryAgreement(
        val tag: String,
        val xydm: String,
        val yhid: String? = null) : RequestBase() {

    override fun startRequest() {
        NetMethods.queryAgreement(xydm,yhid,tag,this as INetResultListener)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // Only an AgreementBean with isSuccess true counts as success; a bean with isSuccess false
        // fails with its own message.
        if ((result is AgreementBean)){
            if (result.isSuccess){
                onResponseListener?.onSuccess(tag,result)
            }else{
                onResponseListener?.onFailure(tag,result.message)
            }
        }else{
            // Any other result type lands here, where the safe cast gives null, so the listener
            // receives a null message.
            onResponseListener?.onFailure(tag,(result as? AgreementBean)?.message)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag,ex.msgInfo)
    }

}
