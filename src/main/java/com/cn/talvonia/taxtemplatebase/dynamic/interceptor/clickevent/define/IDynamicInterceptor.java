package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import org.json.JSONObject;

/**
 * 点击事件拦截器
 *   fit is given the item's extra info (JSON); doAction returns true when it took the click.
 *   Lower priority runs first.
 */
public abstract class IDynamicInterceptor {

    private final int priority;

    public IDynamicInterceptor(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean fit(String actionInfo);

    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);

    /** The value under key in the JSON actionInfo; null when absent or not JSON. */
    public String getKey(String actionInfo, String key) {
        if (actionInfo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(actionInfo);
            return json.has(key) ? json.getString(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
