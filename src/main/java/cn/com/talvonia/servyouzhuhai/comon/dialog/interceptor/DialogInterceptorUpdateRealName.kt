/*
 * Asks the server whether the user's real-name data must be refreshed and, if so, shows a dialog
 * that cannot be cancelled and has two exits. onStart sends the check with this object as
 * listener. onSuccess shows the dialog only for a "Y" flag; otherwise it ends through onFailure
 * with onFinish(true). Confirming opens CertUpdateActivity and keeps the session. Cancelling
 * records an analytics event, logs out and opens LoginActivity. Both buttons call onFinish(false).
 * The dialog is created once and reused on later calls.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity

import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.CertUpdateActivity
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCheckRealName
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckRealNameBean
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.umeng.analytics.MobclickAgent

class DialogInterceptorUpdateRealName(val activity: Activity) : IDialogInterceptor(), RequestBase.OnResponseListener {
    private var dialog: TalvoniaAlertDialog? = null
    override fun getInterceptorID(): String {
        return javaClass.name
    }


    override fun onStart() {
        RequestCheckRealName("CHECK_REAL_NAME_INFO").setOnResponseListener(this).startRequest()
    }

    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onSuccess(requestID: String?, result: Any) {
        // The request ID is compared first, so the cast to CheckRealNameBean only runs for the
        // expected reply. Any flag other than "Y", such as "N", takes the else branch and
        // finishes.
        if (StringUtil.equals(requestID, "CHECK_REAL_NAME_INFO") && StringUtil.equals((result as CheckRealNameBean).flag, "Y")) {
            onShowDialog()
        } else {
            onFailure(requestID, null)
        }
    }

    override fun onFailure(requestID: String?, result: Any?) {
        onFinish(true)
    }

    override fun onShowDialog() {
        // A finishing activity gets no dialog, and the interceptor is then left without an
        // onFinish call from this method.
        if (!activity.isFinishing) {
            if (dialog == null) {
                dialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM)
                        .setContent("尊敬的纳税人，您的实名信息已长时间未更新，请输入您的证件号码及目前正在使用的手机号码进行实名信息更新，感谢您的配合，谢谢。")
                        .setConfrimText("去更新").setCancelText("退出登录")
                        .setNoCancelable().setNoCanceledOnTouchOutside()
                        .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                            override fun onClickPositive() {
                                SwitchController.switchActivity(AcSwitchBean.obtain().addContext(activity).addActivity(CertUpdateActivity::class.java))
                                onFinish(false)
                            }
                        }).setOnTalvoniaDialogCancelClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogCancelClick {
                            override fun onClickNegtive() {
                                MobclickAgent.onEvent(BaseApplication.app, "GDCertNeedUpdateLogoutYesButton")
                                // Here logout runs before LoginActivity is opened, the opposite
                                // order from the device-ID interceptor's confirm path.
                                UserInfoManager.getInstance().onLogout()
                                SwitchController.switchActivity(AcSwitchBean.obtain().addContext(activity).addActivity(LoginActivity::class.java))
                                onFinish(false)
                            }
                        })
            }
            // Guarding on isShowing lets onShowDialog be called again without showing the cached
            // dialog twice.
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }

}
