package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 原生页面映射: fit is given the item's path; doAction opens the native page and returns true
 * when it took the click.
 */
public abstract class IDynamicMappingInterceptor {

    public abstract boolean fit(String url);

    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);
}
