/*
 * Binds a nullable list of PopupDataBean to rows inflated from item_popup_standard, each showing
 * an icon and a name. Data comes in through a constructor or setNewData, and a row tap goes to the
 * one registered ItemClickListener with the row's view, position and item.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.popupwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.servyouappzhuhai.R

class PopupDataAdapter : RecyclerView.Adapter<PopupDataAdapter.ViewHolder> {

    /**
     * Null until supplied; a null list shows no rows rather than failing, because getItemCount
     * then returns 0.
     */
    private var dataList: List<PopupDataBean>? = null

    private fun getItem(position: Int): PopupDataBean? = dataList?.get(position)

    constructor() {}

    constructor(dataList: List<PopupDataBean>?) {
        this.dataList = dataList
    }

    private var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_popup_standard, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            holder.iv_icon.setImageResource(item.iconRes)
            holder.tv_name.text = item.name
            // The position and item are the ones captured when the row was bound; with no listener
            // set, the tap does nothing.
            holder.itemView.setOnClickListener { view -> itemClickListener?.onItemClicked(view, position, item) }
        }
    }

    override fun getItemCount(): Int = if (dataList != null) dataList!!.size else 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
    }

    fun setNewData(dataList: List<PopupDataBean>) {
        this.dataList = dataList
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged()
    }
}
