/*
 * Asks the server whether needConfirm is set and, when it is exactly "Y", shows a confirm dialog;
 * any other answer, a tag mismatch or a failed request ends in onFinish(true). The confirm button
 * opens TaxWebActivity on the CONFIRM_TAXPAYER page and reports next = false, while the cancel
 * button reports next = true. The dialog and its click handlers are built once and reused on later
 * shows.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestConfirmTaxpayer
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ConfirmTaxpayerBean
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.example.servyouappzhuhai.R

class DialogInterceptorConfirmTaxpayer(val activity: Activity) : IDialogInterceptor(), RequestBase.OnResponseListener {
    private var dialog: TalvoniaAlertDialog? = null

    override fun isNeedLogin(): Boolean {
        return true
    }

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        // The tag given here comes back in onSuccess and must match "CONFIRM_TAXPAYER" there, or
        // the response is handled as a failure.
        val requestBase = RequestConfirmTaxpayer("CONFIRM_TAXPAYER")
        requestBase.setOnResponseListener(this).startRequest()
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onSuccess(tag: String?, data: Any) {
        if (StringUtil.equals(tag, "CONFIRM_TAXPAYER")) {
            // The cast assumes the request delivers a ConfirmTaxpayerBean for this tag; any
            // needConfirm other than exactly "Y", including null, passes on with next = true.
            val confirmTaxpayerBean = data as ConfirmTaxpayerBean
            if (StringUtil.equals("Y", confirmTaxpayerBean.needConfirm)) {
                onShowDialog()

            } else {
                onFailure(tag, null)
            }
        } else {
            onFailure(tag, null)
        }
    }

    /**
     * Every outcome without a dialog, including a request error, lets the chain go on with next =
     * true.
     */
    override fun onFailure(tag: String?, msg: Any?) {
        onFinish(true)
    }

    override fun onShowDialog() {
        if (!activity.isFinishing) {
            if (dialog == null) {
                // The no-cancel settings leave the two buttons as the ways out of this dialog, and
                // each of them calls onFinish.
                dialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM)
                        .setContent("尊敬的纳税人：\n" +
                                "\t\t\t\t当前您的税务登记信息中有以下存在两条不一致信息，请点击下方“去确认”以确认正确信息。")
                        .setConfrimText("去确认")
                        .setCancelText("暂不确认")
                        .setCancelStyle(R.color.title_gray_name, R.drawable.selector_dialog_button_white)
                        .setNoCancelable()
                        .setNoCanceledOnTouchOutside()
                        .setOnTalvoniaDialogClickListener {
                            // onStart never checks login or role, so they are checked here at
                            // click time. A user who is not logged in or not ROLE_PERSON just
                            // passes on.
                            if (!UserInfoManager.getInstance().onGetLoginStatus() || UserInfoManager.getInstance().onGetRoleType() != IRole.ROLE_PERSON) {
                                onFinish(true)
                                return@setOnTalvoniaDialogClickListener
                            }
                            // If getRuleLt or building the URL throws, the catch below falls back
                            // to next = true instead of opening the page.
                            val ticket: String?
                            try {
                                ticket = UrlUtil.getRuleLt()
                                // The ticket from getRuleLt is added as the lt parameter, as
                                // "&lt=" followed by the ticket.
                                val url = UrlUtil.urlMosaic(ConstantValue.CONFIRM_TAXPAYER, "&lt=$ticket")
                                val bundle = Bundle()
                                bundle.putString("title", "税务登记信息确认")
                                bundle.putString("url", url)
                                // The web page gets the title and the built URL through the
                                // bundle; the step then reports next = false, unlike every other
                                // path in this class.
                                SwitchController.switchActivity(AcSwitchBean.obtain().addContext(activity).addActivity(TaxWebActivity::class.java).addBundle(bundle))
                                onFinish(false)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                onFinish(true)
                            }
                        }.setOnTalvoniaDialogCancelClickListener { onFinish(true) }

            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }
}
