/*
 * Drag callback for the sortable module list that refuses to drop a dragged item onto a target
 * marked as fixed.
 */
package cn.com.talvonia.dynamiclayout.page;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * 我的应用拖拽：固定的模块（itemEdit为不可删除、不可修改位置）不能被其他模块换位
 */
public class CustomItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {

    public CustomItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        // Only the target's tag is checked, compared as a string; an untagged target or any other
        // value falls back to the library's own drop rule.
        Object editType = target.itemView.getTag(R.id.drag_item_editable);
        if (editType != null && TextUtils.equals(editType.toString(), DynamicConstantValue.INSTANCE.getItemEditTypeFixed())) {
            return false;
        }
        return super.canDropOver(recyclerView, current, target);
    }
}
