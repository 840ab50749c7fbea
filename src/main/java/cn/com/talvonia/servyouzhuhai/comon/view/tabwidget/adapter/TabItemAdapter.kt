/*
 * Shows each TabItemBean's name in a draggable grid cell and marks the cell at the chosen position
 * as selected.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter

import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean.TabItemBean

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.servyouappzhuhai.R

class TabItemAdapter(data: MutableList<TabItemBean>) : BaseItemDraggableAdapter<TabItemBean, BaseViewHolder>(R.layout.tab_item_layout, data) {

    /**
     * Compared with each cell's layoutPosition in convert. A new value only shows on cells bound
     * after it is set, because nothing here calls a notify method.
     */
    private var selectedPos: Int = 0

    fun setSelectedPos(selectedPos: Int) {
        this.selectedPos = selectedPos
    }

    override fun convert(helper: BaseViewHolder, item: TabItemBean) {
        val tv_choose = helper.getView<TextView>(R.id.tv_choose)
        tv_choose.text = item.name
        // Both branches are needed because recycled views keep their old selected state.
        if (helper.layoutPosition == selectedPos) {
            tv_choose.isSelected = true
        } else {
            tv_choose.isSelected = false
        }
    }
}
