/*
 * Fetches the user's message counts by key, saves each count and their sum in MessageCountManager,
 * then posts an EventBus event tagged "get_message_count". No result reaches onResponseListener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request

import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetMessageInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.net.bean.NetException

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

class RequestCountMessage : RequestBase() {


    override fun startRequest() {

        // If there is no role, no request is sent.
        val role = UserInfoManager.getInstance().onGetRole() ?: return
        val account = role.username

        val body = requestBody(account)
        NetMethods.doCountMessage("", body, this)
    }

    private fun requestBody(account: String): String {

        // The body always has "yhm", and "qysbh" is added only when a company is selected. A
        // JSONException is printed, and whatever was already put into the object is still sent.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("yhm", account)

            val company = UserInfoManager.getInstance().onGetSelectedCompany()
            company?.let {
                jsonObject.put("qysbh", it.companyId)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    override fun onNetSuccess(tag: String, result: Any) {
        if (result is NetMessageInfo
            && result.body != null
            && result.body.size > 0
        ) {
            var messageTotalCount = 0
            // Only the first map of the body is read. With {"a":2,"b":3}, each count is saved
            // separately and the saved total is 5.
            val countMap = result.body[0]
            for ((key, value) in countMap) {
                messageTotalCount += value
                MessageCountManager.getInstance().onSaveMessageCount(key, value)
            }

            MessageCountManager.getInstance().onSaveMessageCountTotal(messageTotalCount)
            // 发布更新首页消息数量
            EventBus.getDefault().post("", "get_message_count")
        }
    }

    /**
     * A failure leaves the stored counts untouched and posts no event.
     */
    override fun onNetFailure(tag: String, ex: NetException) {
    }
}
