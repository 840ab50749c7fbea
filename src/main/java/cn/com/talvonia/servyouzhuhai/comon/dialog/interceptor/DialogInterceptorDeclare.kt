/*
 * Requests VATInfo for the selected company and shows DeclareDialog only for one combination of
 * its fields; every other case reports next = true. onStart skips the request when getVATIgnore is
 * true, the user is logged out, either PreferencesVATDeclare value is null, or no company is
 * selected.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity

import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.VATInfo
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDeclare
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.DeclareDialog

import com.app.baseframework.util.StringUtil

class DialogInterceptorDeclare(val activity: Activity) : IDialogInterceptor(), RequestBase.OnResponseListener {
    private var dialog: DeclareDialog? = null

    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        if (UserInfoManager.getInstance().getVATIgnore()
                || !UserInfoManager.getInstance().onGetLoginStatus()
                || PreferencesVATDeclare.getVideoLink() == null || PreferencesVATDeclare.getWebview() == null) {
            onFinish(true)
        } else {
            val selectedCompany = UserInfoManager.getInstance().onGetSelectedCompany()
            if (selectedCompany == null) {
                onFinish(true)
            } else {
                val jxh = selectedCompany.gszdjxh
                val requestBase = RequestDeclare("VAT_INFO", jxh)
                requestBase.setOnResponseListener(this).startRequest()
            }
        }
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onSuccess(tag: String?, data: Any) {
        // Unlike the other response handlers, this one does not check the tag, and the cast
        // assumes VATInfo. Example: zzslx "0" with sfysb "N" shows the dialog, while zzslx "0"
        // with sfysb "Y", or an empty zzslx, passes on.
        val vatInfo = data as VATInfo
        if (StringUtil.isNotEmpty(vatInfo.zzslx) && vatInfo.zzslx == "0"
                && StringUtil.isNotEmpty(vatInfo.sfysb) && vatInfo.sfysb == "N") {
            onShowDialog()
        } else {
            onFailure(tag, null)
        }
    }

    override fun onFailure(tag: String?, msg: Any?) {
        onFinish(true)
    }

    override fun onShowDialog() {
        if (!activity.isFinishing) {
            if (dialog == null) {
                // Created once with the listener of that moment, so the dialog reports the outcome
                // itself.
                dialog = DeclareDialog(activity).setIDialogInterceptorListener(mIDialogInterceptorListener)
            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }
}
