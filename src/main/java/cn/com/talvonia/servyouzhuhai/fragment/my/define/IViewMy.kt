/*
 * Defines the My page view callbacks, which receive a possibly null authorize count, the
 * certificate validity data, and the confirmed certificate's name and id.
 */
package cn.com.talvonia.servyouzhuhai.fragment.my.define

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeNumBean
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean

import com.app.baseframework.base.mvp.define.IViewBase

interface IViewMy : IViewBase {
    /**
     * 请求授权剩余
     */
    fun postRedSize(authorizeNumBean: AuthorizeNumBean?)

    /**
     * 判断证书是否过期
     */
    fun turnToCertUpdate(validityBean: DateValidityBean)

    /**
     * 证书信息确认更新完毕
     */
    fun onCertConfirmed(name: String, id: String)
}
