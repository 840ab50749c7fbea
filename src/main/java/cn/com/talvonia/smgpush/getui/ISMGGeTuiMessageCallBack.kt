/*
 * Receiver contract through which the push service passes each event to a listener as an android
 * Message.
 */
package cn.com.talvonia.smgpush.getui

import android.os.Message

interface ISMGGeTuiMessageCallBack {
    /**
     * 数据回调
     */
    fun sendMessage(msg: Message)
}
