/*
 * Holds a single, lazily created, process-wide slot for the banner tap listener. BannerUtil looks
 * the listener up at each tap, so setting or replacing it also affects banners already shown.
 * While the slot is null, taps do nothing.
 */
package cn.com.talvonia.banner;

import cn.com.talvonia.banner.define.IBannerClickListener;

/**
 * banner的全局设置：点击监听器
 */
public class BannerEvent {

    private IBannerClickListener bannerClickListener;

    private BannerEvent() {
    }

    private static class BannerEventHolder {
        private static final BannerEvent instance = new BannerEvent();
    }

    public static BannerEvent getInstance() {
        return BannerEventHolder.instance;
    }

    public IBannerClickListener getBannerClickListener() {
        return bannerClickListener;
    }

    public void setBannerClickListener(IBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }
}
