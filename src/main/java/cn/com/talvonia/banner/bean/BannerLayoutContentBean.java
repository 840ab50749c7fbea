/*
 * One banner picture as parsed from JSON, with getters only and ordering by its order field.
 */
package cn.com.talvonia.banner.bean;

/**
 * banner中的一张图：所属bannerID、图片地址、点击的链接和访问路径，extraInfo为任意JSON对象
 */
public class BannerLayoutContentBean implements Comparable<BannerLayoutContentBean> {
    private String bannerID;
    private String itemID;
    private String title;
    private String imageURL;
    private String imageLinkURL;
    private String visitPath;
    private int order;
    private Object extraInfo;

    public String getBannerID() {
        return bannerID;
    }

    public String getItemID() {
        return itemID;
    }

    public String getTitle() {
        return title;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getImageLinkURL() {
        return imageLinkURL;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int compareTo(BannerLayoutContentBean o) {
        // Integer.compare avoids the overflow a subtraction could give at extreme values. An order
        // missing from the JSON stays 0 and sorts before positive orders. This ordering is
        // independent of equals.
        return Integer.compare(order, o.order);
    }
}
