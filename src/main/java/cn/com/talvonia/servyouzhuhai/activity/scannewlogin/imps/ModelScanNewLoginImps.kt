/*
 * Sends scan-login requests through NetMethods and turns the responses into controller callbacks.
 * Each request carries a tag: TAG_SCAN_LOGIN for app login without dzswjTgc, TAG_SCAN_LOGIN_TGC
 * for app login with it, and TAG_SCAN_LOGIN_WEB for web login. iResultSuccess branches on that
 * tag. App responses are read directly as NetHallHttpParser. Web responses are a string that is
 * decrypted and then parsed. Network and parser errors end in scanLoginFailure.
 */
package cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps

import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.bean.ScanNewLoginBean
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.ICtrlNewScanLogin
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.define.IModelNewScanLogin
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.JsonUtil

class ModelScanNewLoginImps(val mPresenter: ICtrlNewScanLogin): IModelNewScanLogin, INetResultListener {
    private val TAG_SCAN_LOGIN = "TAG_SCAN_LOGIN"
    private val TAG_SCAN_LOGIN_WEB = "TAG_SCAN_LOGIN_WEB"
    private val TAG_SCAN_LOGIN_TGC = "TAG_SCAN_LOGIN_TGC"
    /**
     * Records whether the last non-null bean carried a dzswjTgc value.
     */
    private var isHaveTgc = false
    /**
     * A null bean is still serialized and sent, with TAG_SCAN_LOGIN.
     */
    override fun requestScanLogin(bean: ScanNewLoginBean?) {
        val jsonString = JsonUtil.getJsonStringByGson(bean)
        if (bean != null) {
            isHaveTgc = bean.dzswjTgc != null
        }
        NetMethods.requestScanLogin(if (bean?.dzswjTgc != null) TAG_SCAN_LOGIN_TGC else TAG_SCAN_LOGIN, jsonString, this)
    }

    override fun requestScanLoginWeb(bean: ScanUserInfoBean) {
        val jsonString = JsonUtil.getJsonStringByGson(bean)
        NetMethods.requestScanResult(TAG_SCAN_LOGIN_WEB, jsonString, this)
    }

    override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
        if (tag == TAG_SCAN_LOGIN || tag == TAG_SCAN_LOGIN_TGC) {
            try {
                // Without a TGC, any success response counts as success and is not parsed.
                if (tag == TAG_SCAN_LOGIN) {
                    mPresenter.scanLoginSuccessWithoutTgc()
                    return
                }
                val parser = response?.result
                if (parser != null && parser is NetHallHttpParser) {
                    if (parser.iParser()) {
                        mPresenter.scanLoginSuccess()
                        return
                    }
                    // If iParser returns false, an empty message is passed on, and the controller
                    // replaces it with the generic text.
                    mPresenter.scanLoginFailure("")
                }
            } catch (e: NetException) {
                // A NetException thrown by iParser goes through iResultFailure, so its msgInfo
                // reaches the dialog.
                iResultFailure(e, tag)
            }
        }else if(tag == TAG_SCAN_LOGIN_WEB){
            // {"error":{"zh":"用户未登录"},"result":{"State":{"StateCode":"0000","StateInfo":"成功"}},"status":1}
                if (response?.result != null) {
                    try {
                        // The web result is an encrypted string. It is decrypted with DefaultAES
                        // and the fixed key, then parsed by Gson into NetHallHttpParser.
                        val parser = JsonUtil.getClazzByGson(
                            DefaultAES().decryptHex(response.result as String, "0123456789ABCDEF"),
                            NetHallHttpParser::class.java
                        ) as NetHallHttpParser?
                        if (parser != null && parser.iParser()) {
                            mPresenter.scanLoginSuccess()
                            return
                        }
                    } catch (e: NetException) {
                        mPresenter.scanLoginFailure(e.msgInfo)
                        return
                    }
                }
            // Reached for a null result, a null parse result, or iParser returning false.
            mPresenter.scanLoginFailure("")
        }
    }

    override fun iResultStart(tag: String?) {
    }

    override fun iResultFailure(ex: NetException?, tag: String?) {
        // A null exception passes null, which the controller shows as the generic message.
        mPresenter.scanLoginFailure(ex?.msgInfo)
    }
}
