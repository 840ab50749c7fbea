/*
 * Sends the confirmation info as Gson JSON to the certificate check call and turns the reply into
 * presenter calls. It registers itself as the network listener, so the reply arrives in
 * iResultSuccess or iResultFailure, and each of these makes exactly one presenter call.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.imps

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCheckRequestBean
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.ICtrlCardCert
import cn.com.talvonia.servyouzhuhai.activity.certification.cardcert.define.IModelCardCert
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class ModelCardCert(val mPresenter: ICtrlCardCert) : IModelCardCert, INetResultListener {
    override fun checkCertInfo(confirmCertInfo: ConfirmCertInfo) {
        NetMethods.checkCertInfo("", JsonUtil.getJsonStringByGson(confirmCertInfo), this@ModelCardCert)
    }

    /**
     * Success needs a CertCheckRequestBean flagged isSuccess with a non-empty body, and then only
     * body[0] is passed on. A non-success reply passes the server's message. A null or wrong-typed
     * result, or an empty body, gets the generic service error text.
     */
    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (response != null && response.result != null && response.result is CertCheckRequestBean) {
            val result = response.result as CertCheckRequestBean
            if (result.isSuccess) {
                if (result.body != null && result.body.isNotEmpty()) {
                    mPresenter.successCheck(result.body[0])
                } else {
                    mPresenter.requestFailure("服务异常，请稍后再试")
                }
            } else {
                mPresenter.requestFailure(result.message)
            }
        } else {
            mPresenter.requestFailure("服务异常，请稍后再试")
        }
    }

    /**
     * Transport errors turn their msgCode into display text through NetMessage.
     */
    override fun iResultFailure(e: NetException, tag: String?) {
        val msg = NetMessage.getMessage(e.msgCode)
        mPresenter.requestFailure(msg)
    }

    /**
     * Nothing happens here because the presenter shows loading before the call.
     */
    override fun iResultStart(tag: String?) {
    }
}
