/*
 * Sends the SMS verification-code request and the account-cancellation request through NetMethods,
 * registering itself as the result listener with a distinct tag for each. The callbacks route each
 * outcome to the presenter by tag. A reply counts as success only when its result is a NetCertBase
 * whose isSuccess is true. Otherwise the presenter gets the server message or an empty string, and
 * network exceptions are turned into text by NetMessage from their msgCode.
 */
package cn.com.talvonia.servyouzhuhai.activity.cancelaccount.imps

import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.bean.CancelAccountBean
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.ICtrlCancelAccount
import cn.com.talvonia.servyouzhuhai.activity.cancelaccount.define.IModelCancelAccount
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class ModelCancelAccount(private val mPresenter: ICtrlCancelAccount) : IModelCancelAccount, INetResultListener {

    /**
     * The callbacks compare the tag by value to tell the two requests apart, and a callback with
     * any other tag is dropped.
     */
    private val CODE_TAG = "CODE_TAG"
    private val CANCEL_TAG = "CANCEL_TAG"


    fun getMPresenter(): ICtrlCancelAccount {
        return mPresenter
    }

    override fun requestSmsCode(mobile: String) {
        // The body is built by interpolation, so mobile 123 gives {"sjhm":"123"}.
        val params = "{\"sjhm\":\"${mobile}\"}"
        NetMethods.doRequestSmsCode(params, CODE_TAG, this)
    }

    override fun requestCancelAccount(cancelAccountBean: CancelAccountBean) {
        val json = JsonUtil.getJsonStringByGson(cancelAccountBean)
        NetMethods.requestCancelAccount(CANCEL_TAG, json, this)
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (tag == CODE_TAG) {
            // A null response, a null result or a result of another type all report an SMS failure
            // with an empty message.
            if (response == null || response.result == null || response.result !is NetCertBase) {
                mPresenter.requestSmsFailure("")
            } else {
                val result = response.result as NetCertBase
                if (result.isSuccess) {
                    mPresenter.requestSmsSuccess()
                } else {
                    mPresenter.requestSmsFailure(result.message)
                }
            }
        } else if (tag == CANCEL_TAG) {
            // This branch applies the same checks as the SMS branch but routes to successCancel or
            // requestFailure.
            if (response == null || response.result == null || response.result !is NetCertBase) {
                mPresenter.requestFailure("")
            } else {
                val result = response.result as NetCertBase
                if (result.isSuccess) {
                    mPresenter.successCancel()
                } else {
                    mPresenter.requestFailure(result.message)
                }
            }
        }
    }

    override fun iResultStart(tag: String?) {

    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        if (tag == CODE_TAG) {
            // When ex is null, a null code is handed to NetMessage.
            mPresenter.requestSmsFailure(NetMessage.getMessage(ex?.msgCode))
        } else if (tag == CANCEL_TAG) {
            mPresenter.requestFailure(NetMessage.getMessage(ex?.msgCode))
        }
    }
}
