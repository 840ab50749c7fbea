/*
 * Base for route-type handlers kept by SMGRouterBox. The box asks fit with the route type and
 * returns the chosen interceptor's doAction result unchanged.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define

import android.content.Context

import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * 路由拦截器
 *   fit 判断路由类型是否由本拦截器处理，doAction 执行跳转。
 *   priority 小的先匹配。
 */
abstract class ISMGRouterInterceptor(val priority: Int) {

    abstract fun fit(routerType: String): Boolean

    abstract fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Boolean?
}
