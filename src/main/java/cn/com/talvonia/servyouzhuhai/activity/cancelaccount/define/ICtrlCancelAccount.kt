package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean

import com.app.baseframework.base.mvp.define.ICtrlBase

/**
 * Each request has its own result callbacks: requestSms with requestSmsSuccess/requestSmsFailure,
 * requestCancelAccount with successCancel/requestFailure.
 */
interface ICtrlCancelAccount : ICtrlBase {

    /**
     * 处理获取验证码
     * @param mobile telephone
     */
    fun requestSms(mobile: String)

    /**
     * 处理注销账号
     * @param cancelAccountBean bean
     */
    fun requestCancelAccount(cancelAccountBean: CancelAccountBean)

    /**
     *  返回失败的状态的原因
     *  @param reason 失败的原因
     */
    fun requestFailure(reason: String)

    /**
     * 获取验证码成功
     */
    fun requestSmsSuccess()

    /**
     * 获取验证码失败
     */
    fun requestSmsFailure(reason: String)

    /**
     * 注销成功
     */
    fun successCancel()
}
