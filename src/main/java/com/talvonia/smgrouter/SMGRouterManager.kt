/*
 * Keeps filters in ascending priority order, starting with SMGNormalSchemeFilter at priority 0,
 * and tests each URI's string form against them in turn.
 */
package com.talvonia.smgrouter

import android.net.Uri

import com.alibaba.android.arouter.facade.Postcard
import com.talvonia.smgrouter.schemefilter.SMGNormalSchemeFilter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

/**
 * 路由入口
 *   onAction 把路由地址交给第一个匹配的过滤器，得到 Postcard；没有过滤器匹配时返回 null。
 */
class SMGRouterManager private constructor() {

    private val filters = ArrayList<ISMGRouterSchemeFilter>()

    init {
        addFilter(SMGNormalSchemeFilter(0))
    }

    fun addFilter(filter: ISMGRouterSchemeFilter) {
        filters.add(filter)
        // Sorting after every add keeps the order; sortBy is stable, so filters with equal
        // priority stay in insertion order.
        filters.sortBy { it.priority }
    }

    fun onAction(uri: Uri): Postcard? {
        val path = uri.toString()
        for (filter in filters) {
            if (filter.fit(path)) {
                return filter.doAction(uri)
            }
        }
        return null
    }

    companion object {
        /**
         * lazy defaults to synchronized initialisation, so only one manager is created even when
         * first calls run concurrently.
         */
        private val manager by lazy { SMGRouterManager() }

        fun getInstance(): SMGRouterManager {
            return manager
        }
    }
}
