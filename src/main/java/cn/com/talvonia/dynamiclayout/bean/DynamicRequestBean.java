/*
 * Carries one layout request: a tag, or a key/value tag map that stands in for it, plus a
 * timestamp, the layout blocks and an update flag.
 */
package cn.com.talvonia.dynamiclayout.bean;

import cn.com.talvonia.dynamiclayout.DynamicUtil;

import java.util.HashMap;
import java.util.List;

public class DynamicRequestBean{
    private String tag;
    private String timestamp;
    private List<DynamicLayoutBean> dataList;
    private Boolean update;
    private HashMap<String, Object> tags;

    /**
     * An explicit tag wins. Only when tag is null is one built from the tags map by
     * DynamicUtil.onParserTags.
     */
    public String getTag() {
        return tag == null? DynamicUtil.onParserTags(tags) : tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Pairs keys[i] with values[i]. Null arrays or unequal lengths leave any earlier map
     * untouched, and a repeated key keeps its later value.
     */
    public void setTags(String[] keys, String[] values) {
        if(keys == null || values == null || keys.length != values.length) return;
        tags = new HashMap<>();
        for (int i = 0; i < keys.length; i++) {
            tags.put(keys[i], values[i]);
        }
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<DynamicLayoutBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DynamicLayoutBean> dataList) {
        this.dataList = dataList;
    }

    public Boolean getUpdate() {
        return update;
    }

    public void setUpdate(Boolean update) {
        this.update = update;
    }
}
