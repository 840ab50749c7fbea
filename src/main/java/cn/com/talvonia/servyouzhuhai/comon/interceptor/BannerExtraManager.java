/*
 * A singleton banner click handler, registered with BannerEvent by start. On each click it logs an
 * analytics event, then lets the dynamic click manager and then the mapping manager claim the
 * click. Otherwise it opens the banner's URL in TaxWebActivity. It returns true when one of these
 * handles the click. It returns false for a null bean or a URL containing neither "http" nor
 * "htm".
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.talvonia.banner.BannerEvent;
import cn.com.talvonia.banner.bean.BannerLayoutContentBean;
import cn.com.talvonia.banner.define.IBannerClickListener;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BannerExtraManager implements IBannerClickListener {

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialisation makes that creation thread-safe.
     */
    private static class BannerExtraManagerHolder {
        private static final BannerExtraManager instance = new BannerExtraManager();
    }

    public static BannerExtraManager getInstance() {
        return BannerExtraManagerHolder.instance;
    }

    public void start() {
        BannerEvent.getInstance().setBannerClickListener(this);
    }

    @Override
    public boolean onClick(View view, BannerLayoutContentBean bean) {
        if (bean != null) {
            //友盟统计
            Map<String, String> map = new HashMap<>();
            // The key joins three parts with underscores; banner 5, item 12 and title "Tax" give
            // "5_12_Tax".
            map.put("ID", bean.getBannerID() + "_" + bean.getItemID() + "_" + bean.getTitle());
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_banner", map);
            //banner点击拦截器
            if (DynamicClickManager.getInstance().onAction(view.getContext(), InterceptorFactory.getDynamicLayoutContentBean(bean))) {
                return true;
            }
            if (DynamicMappingManager.getInstance().onAction(view.getContext(), InterceptorFactory.getDynamicLayoutContentBean(bean))) {
                return true;
            }
            String url;
            // The visit path is preferred, and the image link is used only when the visit path is
            // empty.
            if (StringUtil.isEmpty(bean.getVisitPath())) {
                url = bean.getImageLinkURL();
            } else {
                url = bean.getVisitPath();
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (StringUtil.isNotEmpty(url)) {
                if (url.contains("http") || url.contains("htm")) {
                    if (url.contains("http")) {
                        bundle.putString("url", url);
                    } else if (url.contains("htm")) {
                        bundle.putString("url", "file:///android_asset/" + url);
                    }
                    bundle.putString("title", bean.getTitle());
                    intent.putExtras(bundle);
                    // NEW_TASK lets the activity start from a view context that may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(view.getContext(), TaxWebActivity.class);
                    view.getContext().startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }
}
