/*
 * Builds a JSON body from the stored user ID and smxxid and sends it through
 * NetMethods.checkRealNameInfoUpdate. The first CheckRealNameBean of the reply goes to the
 * listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckRealNameBean
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil

/**
 *
 * 描述:检查是否需要实名认证接口
 *
 */
class RequestCheckRealName(private val tag: String) : RequestBase() {

    override fun startRequest() {
        val userID = UserInfoManager.getInstance().getUserID()
        val smxxid = UserInfoManager.getInstance().getSmxxid()
        // If either value is empty, no network call is made and failure is reported at once.
        if (StringUtil.isEmpty(userID) || StringUtil.isEmpty(smxxid)) {
            parserDataFailure(tag)
            return
        }
        // Example: user ID "42" and smxxid "7" give {"yhid":"42", "smxxid":"7"}.
        val json = "{\"yhid\":\"" + userID + "\", \"smxxid\":\"" + smxxid + "\"}"
        NetMethods.checkRealNameInfoUpdate(tag,json,this)
    }

    override fun onNetSuccess(tag: String, result: Any) {
        var listResult = result as List<CheckRealNameBean>
        // Success needs a non-empty list whose first entry is non-null. Every other case falls
        // through to parserDataFailure.
        if (ListUtil.isNotEmpty(listResult)) {
            val checkRealNameBean = listResult[0]
            if (checkRealNameBean != null) {
                onResponseListener?.onSuccess(tag,checkRealNameBean)
                return
            }
        }
        parserDataFailure(tag)
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        // Only the exception's message text is forwarded.
        onResponseListener?.onFailure(tag,ex.msgInfo)
    }
}
