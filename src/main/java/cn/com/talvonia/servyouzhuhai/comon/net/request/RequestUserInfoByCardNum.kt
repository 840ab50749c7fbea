/*
 * Looks up certificate user information by ID number. startRequest posts the number as zjhm.
 * onNetSuccess decrypts the hex response with DefaultAES, parses it into NetCertUserInfo with Gson
 * and reports the first body entry. Unlike RequestRealNameInfo, the decoding runs inside a try
 * block, so bad input ends in parserDataFailure instead of an uncaught exception.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertUserInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation

import org.json.JSONException
import org.json.JSONObject

class RequestUserInfoByCardNum(var tag:String,private val zjhm:String):RequestBase() {
    override fun startRequest() {
        var json = JSONObject()
        try {
            json.put("zjhm",zjhm)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var body = if (json is JSONObject) {NBSJSONObjectInstrumentation.toString(json) }else{json.toString()}
        NetMethods.requestUserInfoByCardNum(tag,body,this as INetResultListener)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        try{
            var decryptHex = DefaultAES().decryptHex((result as String), "AES_KEY_PLACEHOLDER")
            var parser = JsonUtil.getClazzByGson(decryptHex, NetCertUserInfo::class.java) as NetCertUserInfo?
            if (parser!=null){
                if (parser.isSuccess){
                    // A successful reply with a null or empty body is still reported as success,
                    // with null as the result; with two entries, only body[0] is delivered.
                    if (parser.body!=null && parser.body.size > 0){
                        onResponseListener?.onSuccess(tag,parser.body[0])
                    }else{
                        onResponseListener?.onSuccess(tag,null)
                    }
                }else{
                    // A reply marked unsuccessful goes to iResultFailure with its message wrapped
                    // in a NetException; here the exception comes before the tag.
                    iResultFailure(NetException(parser.message,""),tag)
                }
            }else{
                parserDataFailure(tag)
            }
        }catch (e :Exception){
            e.printStackTrace()
            parserDataFailure(tag)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.onFailure(tag,ex.msgInfo)
    }

}
