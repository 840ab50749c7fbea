/*
 * Single routing entry point. A service route is resolved directly by ARouter from its path. Every
 * other route type goes to the first interceptor whose fit accepts it, or yields null when none
 * does. The box is a lazily created singleton that starts with the scan interceptor at priority 0
 * and keeps its interceptors sorted by ascending priority. The result is Any? because it carries
 * either the resolved service object or the interceptor's own Boolean? answer.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter

import android.content.Context

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGScanRouterInterceptor

/**
 * 路由盒子
 *   SMGServiceRouter：按路径取 ARouter 服务（如 /service/<type> 的 JS 拦截器），没有时返回 null；
 *   其他路由类型交给第一个匹配的拦截器跳转，返回其结果；没有拦截器匹配时返回 null。
 */
class SMGRouterBox private constructor() {

    private val interceptors = ArrayList<ISMGRouterInterceptor>()

    init {
        addInterceptor(SMGScanRouterInterceptor(0))
    }

    fun addInterceptor(interceptor: ISMGRouterInterceptor) {
        interceptors.add(interceptor)
        // sortBy is stable, so an interceptor added later with the same priority, say 0, stays
        // behind the scan interceptor.
        interceptors.sortBy { it.priority }
    }

    fun onAction(context: Context, routerType: String, path: String, requestCode: Int): Any? {
        return onAction(context, routerType, path, requestCode, null)
    }

    fun onAction(context: Context, routerType: String, path: String, requestCode: Int, callback: NavigationCallback?): Any? {
        // requestCode and callback play no part in service routes.
        if (routerType == SMGServiceRouter) {
            return ARouter.getInstance().build(path).navigation(context)
        }
        for (interceptor in interceptors) {
            if (interceptor.fit(routerType)) {
                return interceptor.doAction(context, routerType, path, requestCode, callback)
            }
        }
        return null
    }

    companion object {
        /** 页面路由：拼成 smgactivity://activity<path>，由 SMGNormalSchemeFilter 接手 */
        const val SMGScanRouter = "activity"

        /** 服务路由：路径对应的 ARouter 服务 */
        const val SMGServiceRouter = "SMGServiceRouter"

        /**
         * A lazy delegate is synchronized by default, so only one box is built even if several
         * threads ask at once.
         */
        private val box by lazy { SMGRouterBox() }

        fun getInstance(): SMGRouterBox {
            return box
        }
    }
}
