/*
 * Starts two tagged network requests: one asks whether certification is confirmed, the other asks
 * about date validity. Each request shows the view's loading indicator first and reports back to
 * this same object. onSuccess tells the two apart only by the tag string, so a tag passed at
 * construction must match the one checked there. Results are saved through UserInfoManager and
 * then become a view call: a callback, a screen switch, a dialog or a move to certificate update.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCertConfirm
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager
import cn.com.talvonia.servyouzhuhai.fragment.tax.define.ICtrlTaxItem
import cn.com.talvonia.servyouzhuhai.fragment.tax.define.IViewTaxItem

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.example.servyouappzhuhai.R

class CtrlTaxItem constructor(val mView: IViewTaxItem) : ICtrlTaxItem, RequestBase.OnResponseListener {
    private val mModel by lazy { ModelTaxItem(this) }

    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun iStartParserBundle(bundle: Bundle?) {

    }

    override fun requestCertConfirm() {
        mView?.iShowLoading(true)
        val mRequest = RequestCertConfirm("IS_CERT_CONFIRMED")
        mRequest.setOnResponseListener(this)
        mRequest.startRequest()
    }

    override fun requestDateValidity() {
        mView?.iShowLoading(true)
        val mRequestValidity = RequestDataValidity("DATE_VALIDITY")
        mRequestValidity.setOnResponseListener(this)
        mRequestValidity.startRequest()
    }

    /**
     * Loading is hidden for every tag before branching, so it clears even when no branch below
     * matches.
     */
    override fun onSuccess(tag: String?, data: Any?) {
        mView?.iShowLoading(false)

        if (StringUtil.equals(tag, "IS_CERT_CONFIRMED")) {
            val mCertInfo = data as ConfirmCert
            // Only the exact values "Y" and "N" lead anywhere; any other isSmyh value ends with
            // just the loading indicator hidden.
            if (mCertInfo.isSmyh == "Y") {
                UserInfoManager.getInstance().onSaveCertStatus(mCertInfo.xm, mCertInfo.zjhm, "")
                mView?.onCertConfirmed(mCertInfo.xm, mCertInfo.zjhm)
            } else if (mCertInfo.isSmyh == "N") {
                mView?.openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity::class.java))
            }

        } else if (StringUtil.equals(tag, "DATE_VALIDITY")) {
            val mValidity = data as DateValidityBean
            // An empty yxbz skips everything, so the view gets neither a dialog nor the update
            // screen.
            if (StringUtil.isNotEmpty(mValidity.yxbz)) {
                // Stores two flags: whether yxbz equals "N", and whether DateCompareUtil.isExpired
                // reports zjyxqz as past.
                UserInfoManager.getInstance().onSaveDateValitity(mValidity.yxbz == "N", (DateCompareUtil.isExpired(mValidity.zjyxqz)))
                // The saved state is read back from UserInfoManager; a result of 1 shows the
                // warning and returns, while any other result passes the bean to turnToCertUpdate.
                if (UserInfoManager.getInstance().onGetDateValitity() == 1) {
                    mView?.iShowDialog(R.string.warning_confirm_cert_error)
                    return
                }
                mView?.turnToCertUpdate(mValidity)
            }
        }
    }

    /**
     * Either request failing ends the same way, with loading hidden and msg shown as a dialog.
     */
    override fun onFailure(tag: String?, msg: Any?) {
        mView?.iShowLoading(false)
        mView?.iShowDialog(msg)
    }
}
