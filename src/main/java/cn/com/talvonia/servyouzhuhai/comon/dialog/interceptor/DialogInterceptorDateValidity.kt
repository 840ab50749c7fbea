/*
 * Runs as an interceptor step: onStart gates on login and role, and the response decides between
 * an error notice, DateValidityDialog or passing on, where passing on always reports next = true.
 * The response bean is kept in a field so onShowDialog can hand it to the dialog.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity

import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole
import cn.com.talvonia.servyouzhuhai.comon.view.DateValidityDialog
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.util.StringUtil

/**
 * Fetches DateValidityBean for a logged-in ROLE_PERSON user with a role set, then shows either a
 * notice or DateValidityDialog.
 */
class DialogInterceptorDateValidity(val activity: Activity) : IDialogInterceptor(), RequestBase.OnResponseListener {
    private var dialog: DateValidityDialog? = null
    /**
     * Set by onSuccess; the dialog is created only once, so it keeps the bean from the first
     * response that shows it.
     */
    private var dateValidityBean: DateValidityBean? = null
    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        val login = UserInfoManager.getInstance().onGetLoginStatus()
        if (!login) { //没登录直接往下走
            onFinish(true)
            return
        }
        if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_PERSON && UserInfoManager.getInstance().onGetRole() != null) {
            val requestBase = RequestDataValidity("DATE_VALIDITY")
            requestBase.setOnResponseListener(this).startRequest()
        } else {
            onFinish(true)
        }
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onSuccess(tag: String?, data: Any) {
        if (StringUtil.equals(tag, "DATE_VALIDITY")) {
            // A null bean, like a tag mismatch, goes to onFailure and so to next = true.
            dateValidityBean = data as DateValidityBean?
            if (null != dateValidityBean) {
                // result is true only when yxbz is exactly "N"; expired comes from
                // DateCompareUtil.isExpired on zjyxqz, and both are stored before the stored state
                // is read back below.
                val result = StringUtil.equals(dateValidityBean!!.yxbz, "N")
                val expired = DateCompareUtil.isExpired(dateValidityBean!!.zjyxqz)
                UserInfoManager.getInstance().onSaveDateValitity(result, expired) // 实名认证失效，"有效标记"为N
                // When onGetDateValitity returns 1, the error notice takes the dialog's place:
                // onFinish(true) runs only on its positive click, and the return skips the expiry
                // check below.
                if (UserInfoManager.getInstance().onGetDateValitity() == 1) {
                    if (!activity.isFinishing) TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR)
                            .setContent("您的实名信息已失效，实名信息失效会影响电子税务局事项申请、申报缴税、发票管理、办税预约等功能使用，请联系运维人员处理！")
                            .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                                override fun onClickPositive() {
                                    onFinish(true)
                                }
                            }).show()
                    return
                }
                //证件有效期过期
                if (DateCompareUtil.isExpired(dateValidityBean!!.zjyxqz)) {
                    onShowDialog()
                } else {
                    onFailure(tag, null)
                }
            } else {
                onFailure(tag, null)
            }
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
                // The dialog receives the listener and reports the outcome itself; this class does
                // not call onFinish after showing it.
                dialog = DateValidityDialog(activity, dateValidityBean).setIDialogInterceptorListener(mIDialogInterceptorListener)
            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }
}
