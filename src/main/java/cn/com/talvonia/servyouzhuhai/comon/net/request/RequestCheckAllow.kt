/*
 * Sends yhm through NetMethods.checkAllow with itself as the callback, and reports the first item
 * of the reply, or a failure, to onResponseListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil

import com.app.baseframework.net.bean.NetException

/**
 *
 * 描述:检查是否允许登录 yhm
 *
 *
 *
 */
class RequestCheckAllow(var tag: String, var yhm: String) : RequestBase() {
    override fun startRequest() {
        NetMethods.checkAllow(tag, yhm, this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // The result is expected to be a list. Only its first element is forwarded, and an empty
        // list goes to parserDataFailure.
        var listResult = result as List<*>
        if (ListUtil.isNotEmpty(listResult)) {
            onResponseListener?.onSuccess(tag, listResult.get(0))
        } else {
            parserDataFailure(tag)
        }
    }
    
    override fun onNetFailure(tag: String, ex: NetException) {
        // Only the exception's message text reaches the listener.
        onResponseListener?.onFailure(tag, ex.msgInfo)
    }
    
}
