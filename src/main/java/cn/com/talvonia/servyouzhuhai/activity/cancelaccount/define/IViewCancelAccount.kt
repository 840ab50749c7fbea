/*
 * Declares the screen callbacks for account cancellation: showing an error text in a dialog,
 * starting and stopping a countdown, and reporting success.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewCancelAccount : IViewBase {

    /**
     * 显示失败的原因
     */
    fun showFailureDialog(error: String)

    /**
     * 开始倒计时
     */
    fun startCounting()

    /**
     * 停止倒计时
     */
    fun finishCounting()

    /**
     * 注销成功
     */
    fun successCancel()
}
