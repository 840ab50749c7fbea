/*
 * View contract for a tax item: it receives a confirmed name and id, or a date-validity bean for
 * the certificate update.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean

import com.app.baseframework.base.mvp.define.IViewBase

/**
 * View层统一的接口实现
 */
interface IViewTaxItem : IViewBase {

    fun onCertConfirmed(name: String, id: String)

    fun turnToCertUpdate(dateValidityBean: DateValidityBean)
}
