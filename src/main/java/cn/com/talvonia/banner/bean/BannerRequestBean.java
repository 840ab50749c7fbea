/*
 * Reply of the banner request as read by BannerUtil, directly or from its JSON.
 */
package cn.com.talvonia.banner.bean;

import java.util.List;

/**
 * banner接口返回的数据：tag、时间戳、是否有更新及全部banner图
 */
public class BannerRequestBean {
    private String tag;
    private String timestamp;
    /**
     * Boxed, so a flag absent from the JSON stays null; BannerUtil treats only false as "no
     * update".
     */
    private Boolean update;
    private List<BannerLayoutContentBean> dataList;

    public String getTag() {
        return tag;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public Boolean getUpdate() {
        return update;
    }

    public List<BannerLayoutContentBean> getDataList() {
        return dataList;
    }
}
