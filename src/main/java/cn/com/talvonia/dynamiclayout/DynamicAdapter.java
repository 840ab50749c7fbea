/*
 * Binds DynamicLayoutContentBean items into cells or rows: name, icon, unread badge and click
 * handler, each only if the item layout has that view id. The type given at construction changes
 * only the name length. Unread counts are kept in the adapter, keyed by item ID. An optional
 * render listener gets the last word on every bound view.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 动态布局（九宫格、列表、magic列表）的条目适配器。
 * Each item shows its icon and name, plus an unread badge when one is set; a tap goes to
 * DynamicUtil.onDynamicClickEvent. Type 2 (magic) cuts the name to magicLayoutMaxWords.
 */
public class DynamicAdapter extends AbsCommonAdapter<DynamicLayoutContentBean> {

    /**
     * 0 by default; only 2 shortens names.
     */
    private final int type;

    /**
     * Keyed by item ID rather than position, so counts stay attached to items when the data order
     * changes.
     */
    private final HashMap<String, Integer> unreadCounts = new HashMap<>();

    private DynamicRenderListener renderListener;

    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int layoutId) {
        this(context, datas, layoutId, 0);
    }

    public DynamicAdapter(Context context, List<DynamicLayoutContentBean> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
    }

    /**
     * Package-private. The listener runs after the adapter's own binding, so it can override any
     * of it.
     */
    void setRenderListener(DynamicRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * 设置某一项的未读数，0表示不显示
     */
    public void setUnreadCountView(String itemId, int count) {
        // Refreshes the whole list to show one count; a later call for the same ID replaces the
        // count.
        unreadCounts.put(itemId, count);
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder viewHolder, final DynamicLayoutContentBean item, int position) {
        TextView nameText = viewHolder.getView(R.id.icon_name_text);
        if (nameText != null) {
            String name = StringUtil.nullToBlank(item.getItemName());
            // Example: a limit of 4 turns "Payments" into "Paym".
            if (type == 2 && name.length() > DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords()) {
                name = name.substring(0, DynamicConstantValue.INSTANCE.getMagicLayoutMaxWords());
            }
            nameText.setText(name);
        }
        ImageView iconImage = viewHolder.getView(R.id.icon_image);
        if (iconImage != null) {
            // Priority: a nonzero local resource id, then a URL, then the default loading image.
            if (item.getImageResId() != 0) {
                iconImage.setImageResource(item.getImageResId());
            } else if (StringUtil.isNotBlank(item.getImageURL())) {
                if (item.getImageURL().contains("http")) {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, item.getImageURL(), DynamicConstantValue.INSTANCE.getDefaultLoadingImg());
                } else {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, "file:///android_asset/" + item.getImageURL(), DynamicConstantValue.INSTANCE.getDefaultLoadingImg());
                }
            } else {
                iconImage.setImageResource(DynamicConstantValue.INSTANCE.getDefaultLoadingImg());
            }
        }
        TextView unreadText = viewHolder.getView(R.id.unread_count_text);
        if (unreadText != null) {
            Integer count = unreadCounts.get(item.getItemID());
            // Example: 5 shows "5" and 150 shows "99+"; 0, a negative value or no entry hides the
            // badge.
            if (count != null && count > 0) {
                unreadText.setText(count > 99 ? "99+" : String.valueOf(count));
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }
        }
        // Set again on every bind, so a recycled view always clicks through with the bean now at
        // its position.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the click chain gets a copy: its interceptors may change the bean (the no-title rule blanks the name)
                DynamicLayoutContentBean copy = JsonUtil.getClazzByGson(JsonUtil.getJsonStringByGson(item), DynamicLayoutContentBean.class);
                DynamicUtil.onDynamicClickEvent(v.getContext(), v, copy);
            }
        });
        if (renderListener != null) {
            renderListener.convert(viewHolder, item, position);
        }
    }
}
