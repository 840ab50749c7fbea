/*
 * Checks whether the logged-in user's profile lacks required data and, if so, shows a warning
 * whose confirm button opens a web page for filling it in. When no user is logged in, onStart
 * skips the network call and calls onFinish(true). Otherwise the check-user reply decides between
 * onShowDialog and onFinish(true); a parse error or network failure also ends with onFinish(true).
 * Unlike the other interceptors, the confirm button does not call onFinish; it only opens
 * TaxWebActivity with request code 1001. When the interceptor is built with byLogin true, the page
 * also opens once as the dialog is first created.
 */
package cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor

import android.app.Activity
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.login.bean.UserInfoFillBean
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptor
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController

import org.json.JSONObject

/**
 * 用户信息补充拦截器
 */
class DialogInterceptorUserInfoFill(val activity: Activity) : IDialogInterceptor() {
    /**
     * Set only by the secondary constructor. When true, onShowDialog opens the fill page right
     * after it first builds the dialog.
     */
    private var isByLogin = false

    constructor(activity: Activity, byLogin: Boolean) : this(activity) {
        isByLogin = byLogin
    }

    private var dialog: TalvoniaAlertDialog? = null

    fun dismiss() {
        onDismissDialog()
    }

    override fun getInterceptorID(): String {
        return javaClass.name
    }

    override fun onStart() {
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            NetMethods.requestCheckUser("", UserInfoManager.getInstance().getUserID(), object : INetResultListener {
                override fun iResultSuccess(result: NetResponse<*>?, requstTag: String?) {
                    try {
                        if (result != null && result.result != null) {
                            // The response result is turned into text and parsed as JSON. Its
                            // "body" field holds an array that Gson maps to a list of
                            // UserInfoFillBean.
                            val jsonObject = JSONObject(result.result!!.toString())
                            val beans = JsonUtil.getClazzByGson(jsonObject.optString("body"), UserInfoFillBean::class.java) as List<UserInfoFillBean>
                            // Only the first bean is read: sfxyh equal to 1 shows the dialog, and
                            // any other value finishes. An empty list throws here and is caught
                            // below, ending with onFinish(true).
                            if (beans[0].sfxyh == 1) {
                                onShowDialog()
                            } else {
                                onFinish(true)
                            }
                        } else {
                            onFinish(true)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onFinish(true)
                    }
                }

                override fun iResultStart(requestTag: String?) {

                }

                override fun iResultFailure(exception: NetException?, requstTag: String?) {
                    onFinish(true)
                }

            })
        } else {
            onFinish(true)
        }
    }

    override fun isNeedLogin(): Boolean {
        return true
    }

    /**
     * True only while a dialog exists and is on screen, so it is false before the first
     * onShowDialog.
     */
    fun isShow(): Boolean {
        return dialog != null && dialog!!.isShowing
    }

    override fun onDismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onShowDialog() {
        if (!activity.isFinishing) {
            if (dialog == null) {
                dialog = TalvoniaAlertDialog(activity, TalvoniaAlertDialog.WARNING)
                dialog!!.setAutoCancel(false)
                dialog!!.setContent("尊敬的纳税人您好，您当前用户信息部分暂缺，请及时补充相关信息。")
                dialog!!.setConfrimText("确定")
                dialog!!.setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                    override fun onClickPositive() {
                        goToInfoFillPage()
                    }
                })
                dialog!!.setCancelable(false)
                // This sits inside the creation branch, so with isByLogin the page opens only once
                // even if onShowDialog runs again. The dialog is still shown afterwards.
                if (isByLogin) goToInfoFillPage()
            }
            if (dialog != null && !dialog!!.isShowing) {
                dialog!!.show()
            }
        }
    }


    private fun goToInfoFillPage() {
        var url = ConstantValue.BUREAU_NET_ADDRESS + "/bsfwtweb/gggn/PageJump_initPage.do?target=yhxxbc&isNeedNsr=N"
        val lt = UrlUtil.getRuleLt()
        // The base URL above already holds "?", so lt is joined with "&". The tgc value is then
        // appended with "&" directly.
        url = if (url.contains("?")) {
            UrlUtil.urlMosaic(url, "&lt=$lt")
        } else {
            UrlUtil.urlMosaic(url, "?lt=$lt")
        }
        url += "&tgc=${UserInfoManager.getInstance().onGetTCG()}"

        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", "信息补充")

        // The web page gets its address and heading from the bundle keys url and title, and the
        // launch carries request code 1001.
        val acSwitchBean = AcSwitchBean.obtain().addContext(activity)
                .addActivity(TaxWebActivity::class.java)
                .addBundle(bundle)
                .addRequestCode(1001)
        SwitchController.switchActivity(acSwitchBean)
    }
}
