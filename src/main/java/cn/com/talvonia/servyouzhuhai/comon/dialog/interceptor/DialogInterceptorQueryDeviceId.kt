/*
 * Checks after login whether the device ID the server has stored matches this device. If it does
 * not, the user is blocked by a warning dialog that cannot be cancelled. onStart sends the query
 * with this object as listener, so onSuccess and onFailure get the reply. Every outcome other than
 * a mismatch ends in onFinish(true). The dialog's confirm button opens LoginActivity, logs the
 * user out and calls onFinish(false). The dialog is built once and kept in the dialog field for
 * onShowDialog and onDismissDialog.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestQueryDeviceId
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestUpdateDeviceId
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.DeviceIdBean
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController

class DialogInterceptorQueryDeviceId(val activity: Activity) : IDialogInterceptor(), RequestBase.OnResponseListener {
    private var dialog: TalvoniaAlertDialog? = null
    override fun getInterceptorID(): String {
        return javaClass.name
    }


    override fun onStart() {
        RequestQueryDeviceId("QUERY_DEVICE_ID").setOnResponseListener(this).startRequest()
    }

    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * If the stored ID is empty, an update request is sent under the current username; this is
     * skipped when the username is null. No listener is attached to that update, and control still
     * falls through to onFailure.
     */
    override fun onSuccess(requestID: String?, result: Any) {
        val requestBean = result as DeviceIdBean
        if (StringUtil.isEmpty(requestBean.device_id)) {
            UserInfoManager.getInstance().username?.let {
                RequestUpdateDeviceId("UPDATE_DEVICE_ID", it).startRequest()
            }
        }
        // For example, stored "A" and local "B" shows the dialog and returns. Stored "A" and local
        // "A" reaches onFailure and so onFinish(true).
        if (StringUtil.isNotEmpty(requestBean.device_id)) {
            if (!StringUtil.equals(requestBean.device_id, DeviceIDUtil.getDeviceID(BaseApplication.app))) {
                onShowDialog()
                return
            }
        }
        onFailure(requestID, null)
    }

    override fun onFailure(requestID: String?, result: Any?) {
        onFinish(true)
    }

    override fun onShowDialog() {
        // On a finishing activity nothing happens here, so the interceptor is neither shown nor
        // finished by this call.
        if (!activity.isFinishing) {
            if (dialog == null) {
                dialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.WARNING)
                        .setContent("系统检测到您已更换使用的移动设备，请重新认证后使用")
                        .setConfrimText("去认证")
                        .setNoCancelable().setNoCanceledOnTouchOutside()
                        .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                            override fun onClickPositive() {
                                SwitchController.switchActivity(AcSwitchBean.obtain().addContext(activity).addActivity(LoginActivity::class.java))

                                UserInfoManager.getInstance().onLogout()

                                onFinish(false)
                            }
                        })
            }
            // The isShowing check keeps repeated onShowDialog calls from showing the same cached
            // dialog twice.
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }

}
