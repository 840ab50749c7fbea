/*
 * Declares a click callback for a tab item, passing the BaseQuickAdapter, the clicked view and its
 * position.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

interface TabItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
