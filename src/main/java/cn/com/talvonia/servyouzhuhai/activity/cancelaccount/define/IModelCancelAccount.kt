/*
 * Declares the data-side calls for requesting an SMS code for a mobile number and for submitting
 * an account cancellation.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean

interface IModelCancelAccount {

    /**
     * 处理获取验证码
     */
    fun requestSmsCode(mobile: String)

    /**
     * 处理注销
     */
    fun requestCancelAccount(cancelAccountBean: CancelAccountBean)


}
