/*
 * Shows each stored search-history name in a row. The row's delete icon removes that entry from
 * both the adapter's list and the history in LocalStorageUtil at the same index, then refreshes
 * the list. When the last entry goes, the header is removed too.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.adapter

import android.view.View
import android.widget.ImageView

import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.servyouappzhuhai.R

class SearchHistoryAdapter(data:MutableList<HistoryItem>) : BaseQuickAdapter<HistoryItem, BaseViewHolder>(R.layout.search_history_item,data){
    override fun convert(helper: BaseViewHolder, item: HistoryItem) {
        helper.setText(R.id.history_name, item.itemName)
        helper.getView<ImageView>(R.id.delete_icon).setOnClickListener(
                object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        // The minus one allows for a header at position 0, so layout position 3
                        // maps to data index 2. Both lists must share the same order for this to
                        // stay correct.
                        mData.removeAt(helper.layoutPosition- 1)
                        val items = LocalStorageUtil.getSearchHistory()
                        items.removeAt(helper.layoutPosition- 1)
                        LocalStorageUtil.setSearchHistory(items)
                        if (mData.size == 0 && headerLayoutCount != 0) {
                            removeAllHeaderView()
                        }
                        notifyDataSetChanged()
                    }
                })
    }

}
