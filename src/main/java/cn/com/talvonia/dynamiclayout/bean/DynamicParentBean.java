/*
 * Read-only pair with no setters or constructor; fields stay null and 0 unless set reflectively.
 */
package cn.com.talvonia.dynamiclayout.bean;

/**
 * 分组布局的父级：所属分组的dataID及该组的排序
 */
public class DynamicParentBean {
    private String dataID;
    private int order;

    public String getDataID() {
        return dataID;
    }

    public int getOrder() {
        return order;
    }
}
