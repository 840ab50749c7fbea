/*
 * Turns a scanned string that is not an absolute http(s) URL into a page address by appending it
 * to the base URL held by ScanResultManager, then opens TaxWebActivity on that address. fit must
 * be checked before doAction, since doAction does not check that a base URL is set.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan

import android.content.Context
import android.os.Bundle

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController

/**
 * @Description 扫码后url的拦截处理
 */
class ScanUrlInterceptor : IScanInterceptor {
    private val HTTP = "http://"


    private val HTTPS = "https://"


    override fun fit(scanString: String): Boolean {
        return !scanString.startsWith(HTTP) && !scanString.startsWith(HTTPS) && !ScanResultManager.getUrl().isNullOrEmpty()

    }

    override fun doAction(context: Context, scanString: String) {

        val url: String = ScanResultManager.getUrl() + scanString
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putBoolean("isAutoFillTitle", true)
        SwitchController.switchActivity(AcSwitchBean
                .obtain(context)
                .addActivity(TaxWebActivity::class.java)
                .addBundle(bundle)
        )
    }
}
