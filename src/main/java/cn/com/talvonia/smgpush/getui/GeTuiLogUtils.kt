/*
 * Gates Android logging behind SMGPushManageGetui.isDebug. Each level has a one-argument form that
 * supplies SMGPushManageGetui.GETUITAG as the tag and delegates to the two-argument form. That
 * form writes to Log only when debug is on and the message is non-null, so a null message is
 * silently skipped.
 */
package cn.com.talvonia.smgpush.getui

import android.util.Log

object GeTuiLogUtils {

    fun showGeTuiLogInfo(message: String?) {
        showGeTuiLogInfo(SMGPushManageGetui.GETUITAG, message)
    }

    fun showGeTuiLogInfo(tag: String, message: String?) {
        if (SMGPushManageGetui.isDebug && message != null) {
            Log.i(tag, message)
        }
    }

    fun showGeTuiLogDebug(message: String?) {
        showGeTuiLogDebug(SMGPushManageGetui.GETUITAG, message)
    }

    fun showGeTuiLogDebug(tag: String, message: String?) {
        if (SMGPushManageGetui.isDebug && message != null) {
            Log.d(tag, message)
        }
    }

    fun showGeTuiLogError(message: String?) {
        showGeTuiLogError(SMGPushManageGetui.GETUITAG, message)
    }

    fun showGeTuiLogError(tag: String, message: String?) {
        if (SMGPushManageGetui.isDebug && message != null) {
            Log.e(tag, message)
        }
    }
}
