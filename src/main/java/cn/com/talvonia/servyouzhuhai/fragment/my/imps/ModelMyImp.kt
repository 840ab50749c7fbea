/*
 * Model behind the "my" presenter that queries the authorize count through NetMethods, with the
 * tag "AUTHORIZE_NUM" and itself as listener. Results with any other tag are ignored. For this
 * tag, each result reports exactly one of onNumSuccess or onAuthorizeNumFailure to the presenter.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.imps

import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAuthorizeNum
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil
import cn.com.talvonia.servyouzhuhai.fragment.my.define.ICtrlMy
import cn.com.talvonia.servyouzhuhai.fragment.my.define.IModelMy

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.StringUtil

class ModelMyImp(val mPresenter: ICtrlMy) : IModelMy, INetResultListener {

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        when {
            StringUtil.equals(tag, "AUTHORIZE_NUM") -> {
                if (response != null && response.result is NetAuthorizeNum) {
                    val numBean = response.result as NetAuthorizeNum
                    // Only a successful NetAuthorizeNum with at least one body entry counts, and
                    // only its first entry is used; the return below keeps the failure call from
                    // running.
                    if (numBean.isSuccess && numBean.body != null && numBean.body!!.size > 0) {
                        mPresenter.onNumSuccess(numBean.body!![0] as AuthorizeNumBean)
                        LocalStorageUtil.setNeedToDo(numBean.body!![0])
                        return
                    }
                }
                // Reached for a null response, a result of another type, an unsuccessful reply or
                // an empty body, always with an empty reason.
                mPresenter.onAuthorizeNumFailure("")
            }
            else -> {
            }
        }
    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        when {
            StringUtil.equals(tag, "AUTHORIZE_NUM") -> {
                // The reason comes from NetMessage for the exception's msgCode, which is null when
                // ex is null.
                mPresenter.onAuthorizeNumFailure(NetMessage.getMessage(ex?.msgCode))
            }
            else -> {
            }
        }
    }


    override fun iResultStart(tag: String?) {

    }

    override fun requestAuthorizeNum(lt: String) {
        NetMethods.queryAuthorizeNum("AUTHORIZE_NUM", lt, this)
    }

}
