/*
 * Sets the invoice-needs-cert-sign flag for the selected company, but only when onGetLoginStatus
 * and onGetCertStatus are both true. The data argument is ignored, no callback is ever made, and
 * "" is returned on every path.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager

import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

/**
 * 将当前选中企业的发票标记为需要证书签名
 */
class SMGCFCertSign: AbsJSInterceptor() {



    override fun returnType(): String {
      return "SMGCFCertSign"
    }

    override fun doAction(context: Context?, callbackId: String?, type: String?, data: String?, callback: SmgNativeToXCallback?): String? {
        if (UserInfoManager.getInstance().onGetLoginStatus() && UserInfoManager.getInstance().onGetCertStatus()) {
            if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {
                val userCompanyBean = UserInfoManager.getInstance().onGetSelectedCompany()
                if (userCompanyBean != null) {
                    // The key prefers shxydm and falls back to gsnsrsbh. For example, an empty
                    // shxydm with a set gsnsrsbh stores the flag under gsnsrsbh.
                    val key: String = if (!TextUtils.isEmpty(userCompanyBean.shxydm))
                        userCompanyBean.shxydm
                    else
                        userCompanyBean.gsnsrsbh
                    // When both identifiers are empty, nothing is stored.
                    if (!TextUtils.isEmpty(key)) {
                        PreferencesDataManager.getInstance().setInvoiceNeedCertSign(key, true)
                    }
                }
            }
        }
        // Returns "" rather than "unsent", which the other interceptors return.
        return ""
    }
}
