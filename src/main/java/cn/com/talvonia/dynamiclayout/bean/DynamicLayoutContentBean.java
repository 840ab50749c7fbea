/*
 * Mutable item record whose getters and setters do no checks, so unset strings stay null and unset
 * ints stay 0.
 */
package cn.com.talvonia.dynamiclayout.bean;

/**
 * 动态布局中的一项（九宫格、列表中的一个模块）
 * Read from the layout JSON with Gson; items sort by order.
 */
public class DynamicLayoutContentBean implements Comparable<DynamicLayoutContentBean> {
    private String dataID;
    private String itemID;
    private String itemName;
    private String path;
    private String visitPath;
    private String imageURL;
    /**
     * 0 when unset, and 0 is never a valid Android resource id.
     */
    private int imageResId;
    /**
     * Sort key; an unset item gets 0 and sorts together with any item whose order is 0.
     */
    private int order;
    private String extraInfo; // JSON string of the item's extra keys

    public String getDataID() {
        return dataID;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public void setVisitPath(String visitPath) {
        this.visitPath = visitPath;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public int compareTo(DynamicLayoutContentBean o) {
        // Integer.compare rather than subtraction, so orders far apart such as Integer.MAX_VALUE
        // and -1 cannot overflow into the wrong sign. Equal orders give 0, so a stable sort such
        // as Collections.sort keeps their incoming order.
        return Integer.compare(order, o.order);
    }
}
