/*
 * View contract the presenter drives: show the checked order, show a failure dialog, or log in
 * silently before closing.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewCardCert : IViewBase {

    fun loginSilence()

    fun successCheck(certOrderBean: CertOrderBean)

    fun showFailureDialog(error: String?)
}
