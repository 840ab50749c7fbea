package com.talvonia.smgrouter.schemefilter.define

import android.net.Uri

import com.alibaba.android.arouter.facade.Postcard

/**
 * 路由地址过滤器
 *   fit 判断地址是否由本过滤器处理，doAction 把地址转成 ARouter 的 Postcard。
 *   priority 小的先匹配。
 */
abstract class ISMGRouterSchemeFilter(val priority: Int) {

    abstract fun fit(path: String): Boolean

    abstract fun doAction(path: Uri): Postcard
}
