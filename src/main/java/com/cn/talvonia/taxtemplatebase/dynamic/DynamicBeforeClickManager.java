/*
 * Entry point for a click on a dynamic-layout item, tried in three stages until one reports it
 * handled. The first stage is this class's own item interceptors in ascending priority, then
 * DynamicClickManager, then DynamicMappingManager. addInterceptor keeps the list sorted after
 * every registration, so onAction can simply walk it in order.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingBeanInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 点击前处理
 *   onAction first runs the before-click interceptors (priority order) until one takes the
 *   click; if none does, the click goes to DynamicClickManager and then DynamicMappingManager.
 */
public class DynamicBeforeClickManager {

    private final List<IDynamicMappingBeanInterceptor> interceptors = new ArrayList<IDynamicMappingBeanInterceptor>();

    private DynamicBeforeClickManager() {
    }

    public static DynamicBeforeClickManager getInstance() {
        return DynamicBeforeClickManagerHolder.instance;
    }

    private static final class DynamicBeforeClickManagerHolder {
        private static final DynamicBeforeClickManager instance = new DynamicBeforeClickManager();
    }

    /**
     * Nulls and duplicates by equals are ignored; the list is re-sorted after each addition.
     */
    public synchronized void addInterceptor(IDynamicMappingBeanInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
            Collections.sort(interceptors, new Comparator<IDynamicMappingBeanInterceptor>() {
                @Override
                public int compare(IDynamicMappingBeanInterceptor a, IDynamicMappingBeanInterceptor b) {
                    // Ascending order: an interceptor with priority 1 runs before one with
                    // priority 5.
                    return a.getPriority() - b.getPriority();
                }
            });
        }
    }

    public boolean onAction(Context context, DynamicLayoutContentBean bean) {
        if (bean == null) {
            return false;
        }
        for (IDynamicMappingBeanInterceptor interceptor : interceptors) {
            // Fitting alone does not stop the walk; one that fits but returns false lets the later
            // ones try.
            if (interceptor.fit(bean) && interceptor.doAction(context, bean)) {
                return true;
            }
        }
        // A true here also covers a click interceptor that has paused to wait. It resumes later
        // through DynamicClickManager.nextAction, not through this method.
        if (DynamicClickManager.getInstance().onAction(context, bean)) {
            return true;
        }
        return DynamicMappingManager.getInstance().onAction(context, bean);
    }
}
