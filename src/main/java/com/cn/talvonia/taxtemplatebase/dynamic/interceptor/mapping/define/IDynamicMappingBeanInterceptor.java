package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 按数据项匹配的拦截器: fit looks at the whole item; doAction returns true when it took the
 * click. Lower priority runs first.
 */
public abstract class IDynamicMappingBeanInterceptor {

    private final int priority;

    public IDynamicMappingBeanInterceptor(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract boolean fit(DynamicLayoutContentBean bean);

    public abstract boolean doAction(Context context, DynamicLayoutContentBean bean);
}
