/*
 * Process-wide dynamic layout settings in a lazily created singleton. Per-tag maps link a data ID
 * to layout resource ids for grid and list containers, their items, and titles. One click listener
 * and one native mapping listener are also held. Readers get 0 for any tag never set. The maps are
 * plain HashMaps with no synchronization.
 */
package cn.com.talvonia.dynamiclayout;

import java.util.HashMap;

/**
 * 动态布局的全局设置：按dataID(tag)指定的容器/条目布局，点击与原生跳转的监听器。
 * A layout id of 0 means not set.
 */
public class DynamicEvent {

    /**
     * Each map holds one resource id per tag. Setting a tag again replaces its id, and storing 0
     * looks to readers the same as never setting it.
     */
    private final HashMap<String, Integer> gridViewResIds = new HashMap<>();
    private final HashMap<String, Integer> gridItemViewResIds = new HashMap<>();
    private final HashMap<String, Integer> listViewResIds = new HashMap<>();
    private final HashMap<String, Integer> listItemViewResIds = new HashMap<>();
    private final HashMap<String, Integer> titleViewResIds = new HashMap<>();

    private int gridViewResId;
    private int gridItemViewResId;
    private int listViewResId;
    private int listItemViewResId;
    private int titleViewResId;

    private IDynamicClickListener dynamicClickListener;
    private IDynamicNativeMappingListener dynamicMappingListener;

    private DynamicEvent() {
    }

    private static class DynamicEventHolder {
        private static final DynamicEvent instance = new DynamicEvent();
    }

    public static DynamicEvent getInstance() {
        return DynamicEventHolder.instance;
    }

    /**
     * Turns a missing entry into 0; a null tag is accepted, since HashMap allows null keys.
     */
    private static int get(HashMap<String, Integer> map, String tag) {
        Integer resId = map.get(tag);
        return resId == null ? 0 : resId;
    }

    public int getGridViewResIdByTag(String tag) {
        return get(gridViewResIds, tag);
    }

    public void setGridViewResIdByTag(String tag, int resId) {
        gridViewResIds.put(tag, resId);
    }

    public int getGridItemViewResIdByTag(String tag) {
        return get(gridItemViewResIds, tag);
    }

    public void setGridItemViewResIdByTag(String tag, int resId) {
        gridItemViewResIds.put(tag, resId);
    }

    public int getListViewResIdByTag(String tag) {
        return get(listViewResIds, tag);
    }

    public void setListViewResIdByTag(String tag, int resId) {
        listViewResIds.put(tag, resId);
    }

    public int getListItemViewResIdByTag(String tag) {
        return get(listItemViewResIds, tag);
    }

    public void setListItemViewResIdByTag(String tag, int resId) {
        listItemViewResIds.put(tag, resId);
    }

    /**
     * Title layouts are keyed by the parent's data ID, not by the item's own tag.
     */
    public int getTitleViewResIdByParentDataId(String parentDataId) {
        return get(titleViewResIds, parentDataId);
    }

    public void setTitleViewResIdByParentDataId(String parentDataId, int resId) {
        titleViewResIds.put(parentDataId, resId);
    }

    public int getGridViewResId() {
        return gridViewResId;
    }

    public int getGridItemViewResId() {
        return gridItemViewResId;
    }

    public int getListViewResId() {
        return listViewResId;
    }

    public int getListItemViewResId() {
        return listItemViewResId;
    }

    public int getTitleViewResId() {
        return titleViewResId;
    }

    /**
     * Null until set; only one click listener is held, so a later set replaces the earlier one.
     */
    public IDynamicClickListener getDynamicClickListener() {
        return dynamicClickListener;
    }

    public void setDynamicClickListener(IDynamicClickListener dynamicClickListener) {
        this.dynamicClickListener = dynamicClickListener;
    }

    /**
     * Null until set; a later set replaces the earlier listener.
     */
    public IDynamicNativeMappingListener getDynamicMappingListener() {
        return dynamicMappingListener;
    }

    public void setDynamicMappingListener(IDynamicNativeMappingListener dynamicMappingListener) {
        this.dynamicMappingListener = dynamicMappingListener;
    }
}
