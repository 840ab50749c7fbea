/*
 * Last stage of click dispatch, mapping a dynamic-layout item to a native page. It keeps two
 * registries. Path interceptors stay in registration order and are matched on the item's path.
 * Item interceptors are sorted by ascending priority and matched on the whole item. Path
 * interceptors are consulted first, and the first one that fits decides the result alone. Only
 * when none fits are the item interceptors tried, until one returns true.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingBeanInterceptor;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 原生页面映射
 *   onAction gives the item to the first path interceptor that fits its path, then to the item
 *   interceptors (priority order) until one takes it; true when one did.
 */
public class DynamicMappingManager {

    /**
     * Not sorted: when several fit the same path, the one added first wins.
     */
    private final List<IDynamicMappingInterceptor> pathInterceptors = new ArrayList<IDynamicMappingInterceptor>();
    private final List<IDynamicMappingBeanInterceptor> beanInterceptors = new ArrayList<IDynamicMappingBeanInterceptor>();

    private DynamicMappingManager() {
    }

    public static DynamicMappingManager getInstance() {
        return DynamicMappingManagerHolder.instance;
    }

    private static final class DynamicMappingManagerHolder {
        private static final DynamicMappingManager instance = new DynamicMappingManager();
    }

    /**
     * Nulls and duplicates by equals are ignored.
     */
    public synchronized void addInterceptor(IDynamicMappingInterceptor interceptor) {
        if (interceptor != null && !pathInterceptors.contains(interceptor)) {
            pathInterceptors.add(interceptor);
        }
    }

    public synchronized void addInterceptor(IDynamicMappingBeanInterceptor interceptor) {
        if (interceptor != null && !beanInterceptors.contains(interceptor)) {
            beanInterceptors.add(interceptor);
            Collections.sort(beanInterceptors, new Comparator<IDynamicMappingBeanInterceptor>() {
                @Override
                public int compare(IDynamicMappingBeanInterceptor a, IDynamicMappingBeanInterceptor b) {
                    return a.getPriority() - b.getPriority();
                }
            });
        }
    }

    public synchronized boolean onAction(Context context, DynamicLayoutContentBean bean) {
        if (bean == null) {
            return false;
        }
        for (IDynamicMappingInterceptor interceptor : pathInterceptors) {
            if (interceptor.fit(bean.getPath())) {
                // Returned as is, so a fitting path interceptor that answers false ends the search
                // without trying any item interceptor.
                return interceptor.doAction(context, bean);
            }
        }
        // Unlike the path stage, a false from doAction here moves on to the next fitting
        // interceptor.
        for (IDynamicMappingBeanInterceptor interceptor : beanInterceptors) {
            if (interceptor.fit(bean) && interceptor.doAction(context, bean)) {
                return true;
            }
        }
        return false;
    }
}
