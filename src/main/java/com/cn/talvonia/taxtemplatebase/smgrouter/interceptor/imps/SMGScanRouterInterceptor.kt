/*
 * Router interceptor for the scan router type. It claims only the type equal to its key, turns the
 * path into a Uri, asks SMGRouterManager for a postcard, and navigates. The navigation overload
 * depends on whether a callback exists, whether the context is an Activity, and whether a request
 * code is set.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.app.baseframework.log.RLoger
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGScanRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = SMGRouterBox.SMGScanRouter;

    /**
     * Only the exact key string matches, so one instance serves a single router type.
     */
    override fun fit(routerType: String): Boolean {
        return key==routerType
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Boolean? {
        RLoger.debug("routerPath",routerPath)
        //跳转路由配置方法
        val uri = if (routerPath.startsWith("http"))
            Uri.parse(routerPath)
        else
            Uri.parse("smg${key}://${routerType}${routerPath}")

        //获取参数名
        uri.queryParameterNames
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        // A null postcard skips navigation entirely, yet the method still returns true below.
        postcard?.let {
            if (callback != null) {
                when (context) {
                    is Activity -> {
                        // A request code of -1 means no result is expected. Any other value uses
                        // the result-returning overload, which only an Activity can receive.
                        if (requestcode == -1)
                            postcard.navigation(context, callback)
                        else
                            postcard.navigation(context as Activity?, requestcode, callback)
                    }
                    else -> {
                        postcard.navigation(context, callback)
                    }
                }
            } else {
                // Without a callback, non-Activity contexts ignore the request code and navigate
                // plainly.
                if (requestcode == -1)
                    postcard.navigation(context)
                else if (context is Activity)
                    postcard.navigation(context, requestcode)
                else
                    postcard.navigation(context)
            }
        }
        return true
    }

}
