/*
 * Declares a callback whose implementer supplies the ViewPagerStateFragmentAdapter used to render
 * tabs, or null.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter.ViewPagerStateFragmentAdapter

interface TabRenderListener {
    fun renderTabView(): ViewPagerStateFragmentAdapter?
}
