/*
 * Stops a logged-in ROLE_PERSON user whose certification status is false and shows
 * CertificationDialog; in every other case onStart reports next = true at once. The dialog is
 * built once, on first show, and is handed the listener held at that moment, so
 * setIDialogInterceptorListener must come before onStart for the dialog to report back.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity

import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationDialog

class DialogInterceptorCertification(val activity: Activity) : IDialogInterceptor() {
    private var dialog: CertificationDialog? = null

    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        // A logged-out user always passes, even though isNeedLogin returns true.
        val login = UserInfoManager.getInstance().onGetLoginStatus() //是否是已登陆
        if (!login) { //没登录直接往下走
            onFinish(true)
            return
        }
        // Only a ROLE_PERSON user without certification is stopped. Every other combination passes
        // with next = true.
        if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_PERSON && !UserInfoManager.getInstance().onGetCertStatus()) {
            onShowDialog()
        } else {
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
                dialog = CertificationDialog(activity).setIDialogInterceptorListener(mIDialogInterceptorListener)
            }
            // The isShowing check keeps a repeated onShowDialog from calling show twice on the
            // cached dialog.
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }
}
