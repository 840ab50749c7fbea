/*
 * Presenter contract for card certification: the view calls checkCertInfo, and the model reports
 * back through successCheck or requestFailure.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertOrderBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.base.mvp.define.ICtrlBase

interface ICtrlCardCert : ICtrlBase {

    fun checkCertInfo(confirmCertInfo: ConfirmCertInfo)


    /**
     * 校验返回信息
     */
    fun successCheck(certOrderBean: CertOrderBean)

    /**
     * 失败信息
     */
    fun requestFailure(errorStr: String)
}
