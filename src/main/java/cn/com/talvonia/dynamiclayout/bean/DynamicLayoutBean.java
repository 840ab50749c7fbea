/*
 * Holds one dynamic layout block: its data ID, content items, layout type, title, parent, edit
 * flag and row settings. The row getters turn stored strings into safe defaults, and blocks sort
 * by their parent's order.
 */
package cn.com.talvonia.dynamiclayout.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicLayoutBean implements Comparable<DynamicLayoutBean>{
    private String dataID;
    private List<DynamicLayoutContentBean> items;
    private int layoutType;
    private String numberInRow;
    private String title;
    private DynamicParentBean parent;
    private String edit;
    private String maxRow;
    private List<String> dataIDs;

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<DynamicLayoutContentBean> getItems() {
        return items;
    }

    public void setItems(List<DynamicLayoutContentBean> items) {
        this.items = items;
    }

    /**
     * Returns "3" when the stored value is empty or parses to zero or less, so "0" gives "3" and
     * "4" gives "4". A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public String getNumberInRow() {
        if(TextUtils.isEmpty(numberInRow)) return "3";
        if(Integer.valueOf(numberInRow) <=0) return "3";
        return numberInRow;
    }

    public void setNumberInRow(String numberInRow) {
        this.numberInRow = numberInRow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DynamicParentBean getParent() {
        return parent;
    }

    public void setParent(DynamicParentBean parent) {
        this.parent = parent;
    }

    /**
     * True only for the exact string "1"; null or any other value reads as not editable.
     */
    public boolean isEdit() {
        return TextUtils.equals(edit, "1");
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }


    /**
     * Sorts in ascending parent order. Both beans need a non-null parent, or this throws
     * NullPointerException.
     */
    @Override
    public int compareTo(DynamicLayoutBean dynamicLayoutBean) {
        return getParent().getOrder() - dynamicLayoutBean.getParent().getOrder();
    }

    /**
     * Uses the same fallback as getNumberInRow but returns an int. An empty value gives 3, "-2"
     * gives 3 and "5" gives 5.
     */
    public int getMaxRow() {
        if(TextUtils.isEmpty(maxRow)) return 3;
        return Integer.valueOf(maxRow) <=0 ? 3: Integer.valueOf(maxRow);
    }

    /**
     * Stored as a string, so setMaxRow(0) is saved as "0" and read back as 3.
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow + "";
    }

    /**
     * When nothing is set, this returns a fresh empty list each time, so anything added to it is
     * not kept in the bean.
     */
    public List<String> getDataIDs() {
        return dataIDs == null ? new ArrayList<>() : dataIDs;
    }

    public void setDataIDs(List<String> dataIDs) {
        this.dataIDs = dataIDs;
    }

}
