/*
 * Defines the My page controller: requests for the authorize count, certificate validity and
 * certificate confirmation, plus callbacks for the authorize-count result or failure message.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean

import com.app.baseframework.base.mvp.define.ICtrlBase

interface ICtrlMy : ICtrlBase {
    /**
     * 请求授权剩余完毕
     */
    fun onNumSuccess(authorizeNumBean: AuthorizeNumBean)

    /**
     * 请求授权剩余失败
     */
    fun onAuthorizeNumFailure(failureMessage: String)

    /**
     *  数字证书有效期
     */
    fun requestDateValidity()

    /**
     * 数字证书信息确认
     */
    fun requestCertConfirm()

    /**
     * 请求授权剩余
     */
    fun requestAuthorizeNum(lt: String)
}
