/*
 * Fetches real-name records for a phone number. The response arrives as a hex string, which
 * onNetSuccess decrypts with DefaultAES and parses with Gson into HttpRealNameInfoParser. It then
 * reports either the body list or a failure message to the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpRealNameInfoParser
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class RequestRealNameInfo(var tag:String,private val phone:String):RequestBase() {
    override fun startRequest() {
        NetMethods.queryRealNameInfoByPhone(tag,phone,this as INetResultListener)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        // The cast to String throws for any other result type, and nothing in this method catches
        // it.
        var data = DefaultAES().decryptHex((result as String), "AES_KEY_PLACEHOLDER")
        var parser = JsonUtil.getClazzByGson(data, HttpRealNameInfoParser::class.java) as HttpRealNameInfoParser?
        if (parser == null || !parser.isSuccess || !parser.isSuccess){
            if (onResponseListener != null) {
                // A null parse result, for example from text that Gson cannot map to the parser
                // class, fails with an empty message.
                val message: String = if (parser != null) parser.message else ""
                onResponseListener?.onFailure(tag,message)
            }
        }else {
            var list :List<*>? = null
            if (parser.body!=null){
                list = parser.body
            }
            // A successful reply with a null body still counts as success and hands the listener
            // null.
            onResponseListener?.onSuccess(tag,list)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag,ex.msgInfo)
    }


}
