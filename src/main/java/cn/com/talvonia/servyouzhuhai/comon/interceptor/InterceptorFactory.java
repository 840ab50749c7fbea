/*
 * Converts a banner bean into the DynamicLayoutContentBean that the dynamic click and mapping
 * managers take. The extra info is serialised to a JSON string with Gson, the title becomes the
 * item name, the image link becomes the path, and the visit path is copied as is.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.JsonUtil;

public class InterceptorFactory {

    /**
     * The bean must be non-null, since its getters are called without a check.
     */
    public static DynamicLayoutContentBean getDynamicLayoutContentBean(BannerLayoutContentBean bannerLayoutContentBean) {
        DynamicLayoutContentBean dynamicLayoutContentBean = new DynamicLayoutContentBean();
        dynamicLayoutContentBean.setExtraInfo(JsonUtil.getJsonStringByGson(bannerLayoutContentBean.getExtraInfo()));
        dynamicLayoutContentBean.setItemName(bannerLayoutContentBean.getTitle());
        dynamicLayoutContentBean.setPath(bannerLayoutContentBean.getImageLinkURL());
        dynamicLayoutContentBean.setVisitPath(bannerLayoutContentBean.getVisitPath());
        return dynamicLayoutContentBean;
    }
}
