/*
 * Prompts a certified user whose notification flag is set to turn on notifications when they are
 * off, and otherwise lets the step pass with next = true. isNeedLogin is not overridden, so it
 * stays false. The dialog's positive button opens this app's details page in system settings and
 * reports next = false.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.tools.NotificationsUtils
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.NotificationDialog

class DialogInterceptorNotification(val activity: Activity) : IDialogInterceptor() {
    private var dialog: NotificationDialog? = null

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        try {
            val isNoticeOpen = NotificationsUtils.isNotificationEnabled(activity) //是否开启消息通知
            if (!UserInfoManager.getInstance().onGetCertStatus() || !UserInfoManager.getInstance().onGetNotificationShow() || isNoticeOpen) { //如果没有实名认证,或者已经展示过了弹窗,或者已经开启了消息通知,下一步
                onFinish(true)
                return
            }
            //如果消息通知没开启,弹窗提示
            UserInfoManager.getInstance().onSaveNotificationShow(false)
            onShowDialog()
        } catch (e: Exception) {
            // Any exception from the checks above lets the step pass with next = true instead of
            // leaving the chain waiting.
            e.printStackTrace()
            onFinish(true)
        }
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onShowDialog() {
        if (!activity.isFinishing) {
            if (dialog == null) {
                // The positive button is the only click handler wired here, and it is the one path
                // in this class that reports next = false.
                dialog = NotificationDialog(activity).setNoCanceledOnTouchOutside().setNoCancelable().setOnNotificationDialogClick(object : NotificationDialog.OnNotificationDialogClick {
                    override fun onClickPositive() {
                        val intent = Intent()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.fromParts("package", activity.packageName, null)
                        activity.startActivity(intent)
                        onFinish(false)
                    }
                })
            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }
}
