/*
 * Controller for the real-name update screen: it sends the SMS-code and update requests and turns
 * their responses into view calls. Each request carries a tag, SMS_CODE or UPDATE_REAL_NAME_INFO,
 * and the shared listener methods dispatch on that tag. The view is held weakly and dereferenced
 * with !! on each use, so each call assumes the screen is still alive.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.imps

import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.ICtrlCertUpdate
import cn.com.talvonia.servyouzhuhai.activity.certification.update.define.IViewCertUpdate
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestSendCodeRealNameUpdate
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestUpdateRealName
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase

import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcFinishBean

import java.lang.ref.WeakReference

class CtrlCertUpdateImp(view: IViewCertUpdate) : RequestBase.OnResponseListener, ICtrlCertUpdate {

    private var mlastRequestPhone: String? = null

    val mView = WeakReference<IViewCertUpdate>(view)

    override fun requestSms(identityId: String, phone: String) {
        // An empty identityId ends here with a toast, before the countdown starts or any request
        // is sent.
        if (StringUtil.isEmpty(identityId)) {
            mView.get()!!.iShowToast("请输入手机号")
            return
        }
        // The countdown starts before the request; if it fails, the SMS_CODE branch of onFailure
        // stops it again.
        mView.get()!!.startCounting()
        mlastRequestPhone = phone
        RequestSendCodeRealNameUpdate("SMS_CODE",
                identityId, phone).setOnResponseListener(this).startRequest()
    }

    override fun requestUpdateRealName(identityId: String, phone: String, code: String) {
        mView.get()!!.iShowLoading(true)
        // The request takes phone before identityId, the reverse of this method's parameters.
        RequestUpdateRealName("UPDATE_REAL_NAME_INFO",
                phone, identityId, code).setOnResponseListener(this).startRequest()
    }

    /**
     * Only the update tag is handled; an SMS_CODE success does nothing here, so the countdown
     * keeps running on its own.
     */
    override fun onSuccess(tag: String, data: Any) {
        when {
            StringUtil.equals(tag, "UPDATE_REAL_NAME_INFO") -> {
                mView.get()!!.iShowLoading(false)
                mView.get()!!.finishActivity(AcFinishBean.obtain())
            }
        }
    }

    /**
     * Both branches show msg in a dialog; the update branch also clears the loading state set in
     * requestUpdateRealName.
     */
    override fun onFailure(tag: String, msg: Any) {
        when {
            StringUtil.equals(tag, "SMS_CODE") -> {
                mView.get()!!.iShowDialog(msg)
                mView.get()!!.finishCounting()
            }
            StringUtil.equals(tag, "UPDATE_REAL_NAME_INFO") -> {
                mView.get()!!.iShowLoading(false)
                mView.get()!!.iShowDialog(msg)
            }
        }
    }
}
