/*
 * Mediates between the cancellation screen and ModelCancelAccount, which receives this presenter
 * and reports back through the success and failure callbacks. requestSms records the phone number,
 * starts the view's countdown and asks the model for a code. requestCancelAccount then validates
 * and rate-limits before calling the model. The two fields hold state across calls, so an SMS
 * request must come before a cancellation attempt.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IModelCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IViewCancelAccount

import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools

import com.example.servyouappzhuhai.R

class CtrlCancelAccount(val mView: IViewCancelAccount) : ICtrlCancelAccount {
    /**
     * The model receives this presenter, so its results return through the callbacks below.
     */
    val mModel: IModelCancelAccount by lazy {
        ModelCancelAccount(this)
    }
    /**
     * Counts cancellation submissions; it is reset only when an SMS request fails.
     */
    private var mMaxConfirm = 0
    /**
     * Empty means no code was requested, or the last request failed.
     */
    private var mlastRequestMobile = ""
    override fun requestSms(mobile: String) {
        // The countdown starts before the model call, so the SMS failure path must stop it.
        mView.startCounting()
        mlastRequestMobile = mobile
        mModel.requestSmsCode(mobile)
    }
    override fun iStartParserBundle(bundle: Bundle?) {
    }
    override fun iStartParserResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
    override fun requestCancelAccount(cancelAccountBean: CancelAccountBean) {
        if (StringUtil.isEmpty(mlastRequestMobile)){
            ToastTools.showToast(R.string.tip_sms_code_firstly)
            return
        }
        if (StringUtil.isEmpty(cancelAccountBean.yzm )){
            ToastTools.showToast("请输入验证码")
            return
        }
        // The check comes before the increment, so counts 0 through 3 pass. Four submissions go
        // through, and the fifth is blocked until an SMS failure resets the count.
        if (mMaxConfirm > 3){
            ToastTools.showToast("您短时间发送的验证次数过多")
            return
        }
        mMaxConfirm ++
        mView.iShowLoading(true)
        // The loading indicator is cleared in successCancel or requestFailure.
        mModel.requestCancelAccount(cancelAccountBean)
    }
    override fun successCancel() {
        mView.iShowLoading(false)
        mView.successCancel()
    }
    override fun requestSmsFailure(reason: String) {
        mView.showFailureDialog(if (StringUtil.isEmpty(reason)) "服务异常，请稍后再试" else reason)
        // Clearing the number forces a new SMS request before the next submission.
        mlastRequestMobile = ""
        mMaxConfirm = 0
        mView.finishCounting()
    }
    /**
     * Nothing happens on success, and the countdown keeps running.
     */
    override fun requestSmsSuccess() {
    }
    override fun requestFailure(reason: String) {
        // The attempt counter is not reset here, so failed cancellations count toward the limit.
        mView.iShowLoading(false)
        mView.showFailureDialog(if (StringUtil.isEmpty(reason)) "服务异常，请稍后再试" else reason)
    }
}
