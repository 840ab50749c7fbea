/*
 * Receives GeTui push SDK callbacks and turns the ones the app uses into android Message objects
 * for a listener. Transparent payloads, client ids, online state changes and the results of tag
 * and alias commands are each reduced to a string and tagged with a what code. sendMessage then
 * passes that string to the callback stored in the companion object. That callback is static, so
 * every instance the SDK creates shares it, and it must be set with setCallBack before events
 * arrive or their messages are dropped. Client ids and non-null device tokens are also forwarded
 * to SMGPushManageGetui.setDeviceToken.
 */
package cn.com.talvonia.smgpush.getui

import android.content.Context
import android.os.Message
import cn.com.talvonia.smgpush.getui.GeTuiLogUtils.showGeTuiLogDebug
import cn.com.talvonia.smgpush.getui.GeTuiLogUtils.showGeTuiLogError

import cn.com.talvonia.smgpush.R

import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage

class SMGGetuiIntentService : GTIntentService() {
    /**
     * Per-instance counter appended to payloads that match the test string; it starts again at 0
     * in each new service instance.
     */
    private var cnt = 0
    private val TAGGESMG = "SMGGetuiSdk"
    //数据透传信息
    var RECEIVE_MESSAGE_DATA = 0
        private set
    //cid回信息调
    val RECEIVE_CLIENT_ID = 1
    //clientid 上线回调
    val RECEIVE_ONLINE_STATE = 2
    //单播tag alias回调
    val SHOW_TOAST = 3

    override fun onReceiveServicePid(context: Context?, pid: Int) {
        showGeTuiLogDebug(TAGGESMG, "onReceiveServicePid -> $pid")
    }

    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage) {
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        val pkgName = msg.pkgName
        val cid = msg.clientId

        // 第三方回执调用接口
        val result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
        showGeTuiLogDebug(TAGGESMG, "call sendFeedbackMessage = " + if (result) "success" else "failed")
        showGeTuiLogDebug(TAGGESMG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkgName
                + "\ncid = " + cid)
        // Without a payload nothing reaches the listener; only an error is logged.
        if (null == payload) {
            showGeTuiLogError(TAGGESMG, "receiver payload = null")
        } else {
            // Decodes the payload bytes with Kotlin's default UTF-8 charset.
            var data = String(payload)
            // 测试消息为了方便验证增加了数字，此处做个限制
            showGeTuiLogDebug(TAGGESMG, "receiver payload = " + data)
            // When the payload equals the push_transmission_data resource text, the running count
            // is appended, so if that text were abc the first match is sent as abc-0 and the next
            // as abc-1; other payloads pass through unchanged.
            if(data.equals(resources.getString(R.string.push_transmission_data))) {
                data += "-" + cnt++
            }
            sendMessage(data,RECEIVE_MESSAGE_DATA)
        }
        showGeTuiLogDebug(TAGGESMG, "----------------------------------------------------------------------------------------------")

    }

    override fun onReceiveClientId(context: Context?, clientid: String) {
        showGeTuiLogError(TAGGESMG, "onReceiveClientId -> clientid = " + clientid)
        // The client id is stored through SMGPushManageGetui before the listener is told of it
        // with a RECEIVE_CLIENT_ID message.
        SMGPushManageGetui.setDeviceToken(clientid)
        sendMessage(clientid, RECEIVE_CLIENT_ID)
    }

    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        showGeTuiLogDebug(TAGGESMG, "onReceiveOnlineState -> " + if (online) "online" else "offline")
        // The online flag reaches the listener as the text true or false.
        sendMessage(online.toString(), RECEIVE_ONLINE_STATE)
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage) {
        showGeTuiLogDebug(TAGGESMG, "onReceiveCommandResult -> " + cmdMessage)
        // The action code picks which command-message subclass the message is cast to; any other
        // action is only logged above.
        val action = cmdMessage.action
        if (action == 10009) {
            setTagResult(cmdMessage as SetTagCmdMessage)
        } else if (action == 10010) {
            bindAliasResult(cmdMessage as BindAliasCmdMessage)
        } else if (action == 10011) {
            unbindAliasResult(cmdMessage as UnBindAliasCmdMessage)
        } else if ((action == 10006)) {
            feedbackResult(cmdMessage as FeedbackCmdMessage)
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage) {
        showGeTuiLogDebug(TAGGESMG, "onNotificationMessageArrived -> " + "appid = " + message.appid + "\ntaskid = " + message.taskId + "\nmessageid = " + message.messageId + "\npkg = "
                + message.pkgName + "\ncid = " + message.clientId + "\ntitle = " + message.title + "\ncontent = " + message.content)
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage) {
        showGeTuiLogDebug(TAGGESMG, "onNotificationMessageClicked -> " + "appid = " + message.appid + "\ntaskid = " + message.taskId + "\nmessageid = " + message.messageId + "\npkg = "
                + message.pkgName + "\ncid = " + message.clientId + "\ntitle = " + message.title + "\ncontent = " + message.content)
    }

    private fun setTagResult(setTagCmdMsg: SetTagCmdMessage) {
        val sn = setTagCmdMsg.sn
        val code = setTagCmdMsg.code

        // This default stays for any code not listed below, so a code of 20007, for example,
        // produces the add_tag_unknown_exception text.
        var text = R.string.add_tag_unknown_exception
        when (Integer.valueOf(code)) {
            0 -> text = R.string.add_tag_success
            20001 -> text = R.string.add_tag_error_count
            20002 -> text = R.string.add_tag_error_frequency
            20003 -> text = R.string.add_tag_error_repeat
            20004 -> text = R.string.add_tag_error_unbind
            20005 -> text = R.string.add_tag_unknown_exception
            20006 -> text = R.string.add_tag_error_null
            20008 -> text = R.string.add_tag_error_not_online
            20009 -> text = R.string.add_tag_error_black_list
            20010 -> text = R.string.add_tag_error_exceed
            20011 -> text = R.string.add_tag_error_tagIllegal
        }
        // The resolved text goes to the listener as a SHOW_TOAST message and is then logged
        // together with the serial number and code.
        sendMessage(resources.getString(text),SHOW_TOAST)
        showGeTuiLogDebug(TAGGESMG, "settag result sn = " + sn + ", code = " + code + ", text = " + resources.getString(text))
    }

    private fun bindAliasResult(bindAliasCmdMessage: BindAliasCmdMessage) {
        val sn = bindAliasCmdMessage.sn
        val code = bindAliasCmdMessage.code

        // Same lookup as setTagResult but over codes 30001 to 30008; an unlisted code keeps the
        // bind_alias_unknown_exception text.
        var text = R.string.bind_alias_unknown_exception
        when (Integer.valueOf(code)) {
            0 -> text = R.string.bind_alias_success
            30001 -> text = R.string.bind_alias_error_frequency
            30002 -> text = R.string.bind_alias_error_param_error
            30003 -> text = R.string.bind_alias_error_request_filter
            30004 -> text = R.string.bind_alias_unknown_exception
            30005 -> text = R.string.bind_alias_error_cid_lost
            30006 -> text = R.string.bind_alias_error_connect_lost
            30007 -> text = R.string.bind_alias_error_alias_invalid
            30008 -> text = R.string.bind_alias_error_sn_invalid
        }
        sendMessage(resources.getString(text),SHOW_TOAST)
        showGeTuiLogDebug(TAGGESMG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + resources.getString(text))
    }

    private fun unbindAliasResult(unBindAliasCmdMessage: UnBindAliasCmdMessage) {
        val sn = unBindAliasCmdMessage.sn
        val code = unBindAliasCmdMessage.code

        // Mirrors bindAliasResult, mapping the same codes to the unbind texts.
        var text = R.string.unbind_alias_unknown_exception
        when (Integer.valueOf(code)) {
            0 -> text = R.string.unbind_alias_success
            30001 -> text = R.string.unbind_alias_error_frequency
            30002 -> text = R.string.unbind_alias_error_param_error
            30003 -> text = R.string.unbind_alias_error_request_filter
            30004 -> text = R.string.unbind_alias_unknown_exception
            30005 -> text = R.string.unbind_alias_error_cid_lost
            30006 -> text = R.string.unbind_alias_error_connect_lost
            30007 -> text = R.string.unbind_alias_error_alias_invalid
            30008 -> text = R.string.unbind_alias_error_sn_invalid
        }
        sendMessage(resources.getString(text),SHOW_TOAST)
        showGeTuiLogDebug(TAGGESMG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + resources.getString(text))
    }

    /**
     * Only logs the feedback receipt fields; nothing is sent to the listener.
     */
    private fun feedbackResult(feedbackCmdMsg: FeedbackCmdMessage) {
        val appid = feedbackCmdMsg.appid
        val taskId = feedbackCmdMsg.taskId
        val actionId = feedbackCmdMsg.actionId
        val result = feedbackCmdMsg.result
        val timestamp = feedbackCmdMsg.timeStamp
        val cid = feedbackCmdMsg.clientId

        showGeTuiLogDebug(TAGGESMG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nactionid = " + actionId + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp)
    }
    /**
     * Wraps the string in a pooled Message from Message.obtain, with what set to the caller's
     * code; if no callback has been set, the safe call skips delivery and the message goes
     * nowhere.
     */
    private fun sendMessage(data:String, what:Int){
        var message: Message = Message.obtain()
        message.what = what
        message.obj = data
        ismgGeTuiMessageCallBack?.sendMessage(message)
    }
     companion object{
         /**
          * Replaces any earlier listener; a single one is shared by every instance of the service.
          */
         fun  setCallBack(ismgGeTuiMessageCallBack: ISMGGeTuiMessageCallBack){
             this@Companion.ismgGeTuiMessageCallBack = ismgGeTuiMessageCallBack;
         }
          var ismgGeTuiMessageCallBack:ISMGGeTuiMessageCallBack? = null
     };


    /**
     * A null token is not stored but is still passed on to the superclass implementation.
     */
    override fun onReceiveDeviceToken(context: Context?, token: String?) {
        if (token != null) {
            SMGPushManageGetui.setDeviceToken(token)
        }
        super.onReceiveDeviceToken(context, token)
    }
}
