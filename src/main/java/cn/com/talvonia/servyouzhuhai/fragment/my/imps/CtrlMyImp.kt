/*
 * Presenter for the "my" screen. It starts the certificate-confirmation and date-validity requests
 * with itself as the shared listener, then routes each reply by its tag to UserInfoManager and the
 * view. The authorize-count request goes through ModelMyImp, whose callbacks both end in
 * mView.postRedSize. Each of the two tagged requests shows the loading indicator, and each reply
 * hides it.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCertConfirm
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.fragment.my.define.ICtrlMy
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IViewMy

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R

/**
 * Controller
 */
class CtrlMyImp(val mView: IViewMy) : ICtrlMy, RequestBase.OnResponseListener {
    /**
     * Built on first access, so no model exists until requestAuthorizeNum runs; it gets this
     * controller so it can report results back.
     */
    private val mModel: ModelMyImp by lazy {
        ModelMyImp(this)
    }

    override fun requestCertConfirm() {
        mView.iShowLoading(true)
        // This tag must match the one tested in onSuccess, or the reply only clears the loading
        // indicator and is otherwise dropped.
        RequestCertConfirm("IS_CERT_CONFIRMED").setOnResponseListener(this).startRequest()
    }

    override fun requestDateValidity() {
        mView.iShowLoading(true)
        RequestDataValidity("DATE_VALIDITY").setOnResponseListener(this).startRequest()
    }

    override fun onSuccess(tag: String?, data: Any?) {
        mView.iShowLoading(false)
        when {
            StringUtil.equals(tag, "IS_CERT_CONFIRMED") -> {
                val confirm = data as ConfirmCert
                // Only the exact values "Y" and "N" act; any other value leaves the screen
                // unchanged.
                if (confirm.isSmyh == "Y") {
                    UserInfoManager.getInstance().onSaveCertStatus(confirm.xm, confirm.zjhm, "")
                    mView.onCertConfirmed(confirm.xm, confirm.zjhm)
                } else if (confirm.isSmyh == "N") {
                    mView.openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity::class.java))
                }
            }
            StringUtil.equals(tag, "DATE_VALIDITY") -> {
                val bean = data as DateValidityBean
                // An empty yxbz skips the whole branch, so neither the stored state nor the view
                // changes.
                if (StringUtil.isNotEmpty(bean.yxbz)) {
                    // Saves whether yxbz equals "N" and whether the zjyxqz date has expired per
                    // DateCompareUtil, then reads back an integer flag from UserInfoManager.
                    UserInfoManager.getInstance().onSaveDateValitity(bean.yxbz == "N", DateCompareUtil.isExpired(bean.zjyxqz))
                    val flag = UserInfoManager.getInstance().onGetDateValitity()
                    // Only exactly 1 shows the warning; any other value, such as 0 or 2, passes
                    // the bean on to the certificate update.
                    if (1 == flag) {
                        mView.iShowDialog(R.string.warning_confirm_cert_error)
                    } else {
                        mView.turnToCertUpdate(bean)
                    }
                }
            }
        }
    }

    override fun onFailure(tag: String?, msg: Any?) {
        mView.iShowLoading(false)
        mView.iShowDialog(msg)
    }

    override fun requestAuthorizeNum(lt: String) {
        mModel.requestAuthorizeNum(lt)
    }

    override fun onNumSuccess(numBean: AuthorizeNumBean) {
        mView.postRedSize(numBean)
    }

    /**
     * Passes null instead of a bean; the reason text is not used.
     */
    override fun onAuthorizeNumFailure(reason: String) {
        mView.postRedSize(null)
    }

    override fun iStartParserBundle(bundle: Bundle?) {

    }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, intent: Intent?) {

    }

}
