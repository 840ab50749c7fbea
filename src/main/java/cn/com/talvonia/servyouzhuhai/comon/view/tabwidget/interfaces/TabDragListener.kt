/*
 * Declares a single no-argument callback for updating the tab layout while a drag is in progress.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces

/**
 * @Description: 拖拽中间态回调
 */


interface TabDragListener {
    fun updateTabLayout()
}
