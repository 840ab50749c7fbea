/*
 * View callbacks the controller uses to start and stop the SMS countdown.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.update.define

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewCertUpdate : IViewBase {

    fun startCounting()

    fun finishCounting()
}
