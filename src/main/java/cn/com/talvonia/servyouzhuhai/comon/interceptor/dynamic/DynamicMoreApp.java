/*
 * Handles action strings that contain "/dynamicmodule/more". It resolves the bean's path through
 * SMGRouterManager into a router Postcard. It then navigates from the calling Activity with
 * request code 17, so that Activity can receive a result. If no Postcard is found, nothing opens,
 * yet doAction still returns true.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.alibaba.android.arouter.facade.Postcard;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.talvonia.smgrouter.SMGRouterManager;

/**
 * 跳转到更多应用页面
 */
public class DynamicMoreApp extends IDynamicMappingInterceptor {
    private static final String RULE = "/dynamicmodule/more";
    private final int RequestCode = 17;

    @Override
    public boolean fit(String string) {
        return string != null && string.contains(RULE);
    }

    @Override
    public boolean doAction(Context mContext, DynamicLayoutContentBean bean) {
        Uri uri = Uri.parse(bean.getPath());
        Postcard postcard = SMGRouterManager.Companion.getInstance().onAction(uri);
        if (postcard != null) {
            // The cast requires an Activity context, since navigation with a request code needs
            // one.
            postcard.navigation((Activity) mContext, RequestCode);
        }
        return true;
    }
}
