/*
 * Controller contract for a tax item that starts certificate-confirmation and date-validity
 * requests.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.define

import com.app.baseframework.base.mvp.define.ICtrlBase

/**
 * Controller的标准
 */
interface ICtrlTaxItem : ICtrlBase {
    fun requestCertConfirm()

    fun requestDateValidity()
}
