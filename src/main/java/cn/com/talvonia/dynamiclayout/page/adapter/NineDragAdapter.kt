/*
 * Binds a draggable grid of layout items and decides which of them may be dragged or removed.
 * convert reads each item's "itemEdit" mode from its JSON extraInfo and stores it on the item view
 * as a tag. The drag listeners built in setToggleDragOnLongPress read that tag back and refuse to
 * start a drag for fixed items. The "more" placeholder item is drawn as an empty dashed cell and
 * gets no tag or click handling.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.manager.ImageCacheManager
import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.json.JSONException
import org.json.JSONObject

/**
 * 功能描述：Drag Adapter
 */
class NineDragAdapter constructor(data: List<DynamicLayoutContentBean>) :
        BaseItemDraggableAdapter<DynamicLayoutContentBean, BaseViewHolder>(R.layout.grid_section_item, data) {

    override fun convert(helper: BaseViewHolder, section: DynamicLayoutContentBean) {
        val contentLayout = helper.getView<LinearLayout>(R.id.content_layout)
        val section_item_layout = helper.getView<RelativeLayout>(R.id.section_item_layout)
        val addDeleteBtn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        // The placeholder returns early. Its content is made INVISIBLE rather than GONE, so the
        // cell keeps its size in the grid.
        if (section.itemID == DynamicConstantValue.moreItemId) {
            section_item_layout.setBackgroundResource(R.drawable.grey_dash_bac)
            contentLayout.visibility = View.INVISIBLE
            addDeleteBtn.visibility = View.GONE
            return
        }
        // View holders are recycled, so visibility hidden by a placeholder binding must be
        // restored here.
        contentLayout.visibility = View.VISIBLE
        helper.setText(R.id.icon_name_text, section.itemName)
        val iconImage = helper.getView<ImageView>(R.id.icon_image)
        // A non-zero resource id wins over imageURL. If both are absent, no image call is made.
        if (section.imageResId != 0) {
            iconImage.setImageResource(section.imageResId)
        } else {
            if (StringUtil.isNotBlank(section.imageURL)) {
                if (section.imageURL.contains("http")) {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, section.imageURL, DynamicConstantValue.defaultLoadingImg)
                } else {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, "file:///android_asset/" + section.imageURL, DynamicConstantValue.defaultLoadingImg)
                }
            }
        }
        section_item_layout.setBackgroundResource(R.color.colorBackground)
        // Every real item in this adapter is shown with the button in its selected state.
        addDeleteBtn.isSelected = true
        addDeleteBtn.visibility = View.VISIBLE
        helper.addOnClickListener(R.id.add_delete_section_btn)
        helper.addOnClickListener(R.id.add_delete_section_layout)

        // A JSON parse failure yields the "-1" sentinel. The sentinel is then folded into the
        // normal type, so a missing key, bad JSON and a literal "-1" all behave as normal.
        var itemEdit = try{
            JSONObject(section.extraInfo).optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
        }catch (e:JSONException){
            "-1"
        }
        if (itemEdit == "-1") {
            itemEdit = DynamicConstantValue.itemEditTypeNormal
        }
        if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) ||
                TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
            addDeleteBtn.visibility = View.GONE
        }
        // This tag is what the drag listeners below compare against the fixed type.
        helper.itemView.setTag(R.id.drag_item_editable, itemEdit)
    }


    /**
     * The long-press and touch listeners replace each other, so only one drag trigger is active.
     * Both listeners start a drag only when an ItemTouchHelper exists and dragging is enabled.
     */
    override fun setToggleDragOnLongPress(toggleDragOnLongPress: Boolean) {
        mDragOnLongPress = toggleDragOnLongPress
        if (mDragOnLongPress) {
            mOnToggleViewTouchListener = null
            mOnToggleViewLongClickListener = View.OnLongClickListener { view ->
                if (mItemTouchHelper != null && itemDragEnabled) {
                    val fixTag = view.getTag(R.id.drag_item_editable)
                    // A missing tag gives null, so a drag is blocked only when the tag equals the
                    // fixed type. Move-only items can still be dragged.
                    if (!TextUtils.equals(fixTag?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
                        mItemTouchHelper.startDrag(view.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                    }
                }
                // The long click is consumed even when no drag was started.
                true
            }
        } else {
            mOnToggleViewTouchListener = View.OnTouchListener { view, event ->
                var result = false
                // In touch mode the drag starts on ACTION_DOWN. Only that event is consumed, so
                // the view still receives later events.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && !mDragOnLongPress) {
                    if (mItemTouchHelper != null && itemDragEnabled) {
                        val fixTag = view.getTag(R.id.drag_item_editable)
                        if (!TextUtils.equals(fixTag?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
                            mItemTouchHelper.startDrag(view.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                        }
                    }
                    result = true
                }
                result
            }
            mOnToggleViewLongClickListener = null
        }
    }

    /**
     * Always true. Per-item restrictions are enforced by the drag listeners instead.
     */
    override fun isItemDraggable(): Boolean {
        return true
    }
}
