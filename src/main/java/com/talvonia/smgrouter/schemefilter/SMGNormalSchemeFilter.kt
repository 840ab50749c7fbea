/*
 * Decides whether a route string starts with the smgactivity: prefix. fit checks only that prefix,
 * and doAction builds an ARouter Postcard from the Uri without checking it again.
 */
package com.talvonia.smgrouter.schemefilter

import android.net.Uri

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * 常用场景跳转过滤器
 *   用途：匹配以 smgactivity: 开头的路由地址
 */
class SMGNormalSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {

    val NormalScheme = "smgactivity:"

    override fun fit(path: String): Boolean {
        // The match is case-sensitive, so "SMGACTIVITY:x" does not fit.
        return path.startsWith(NormalScheme)
    }

    override fun doAction(path: Uri): Postcard {
        return ARouter.getInstance().build(path)
    }

}
