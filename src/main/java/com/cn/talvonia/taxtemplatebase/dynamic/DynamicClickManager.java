/*
 * Runs a chain of click interceptors, sorted by ascending priority and matched against the item's
 * extra info, until one returns true. An interceptor may return true only to pause, so the manager
 * remembers the bean of the chain in progress and the index of the last interceptor that fitted.
 * nextAction uses both to resume right after that interceptor. onAction only reports whether
 * someone took the click. nextAction, when nobody further takes it, hands the bean to
 * DynamicMappingManager itself.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 点击事件拦截
 *   onAction runs the fitting click interceptors in priority order until one takes the click.
 *   An interceptor that took it to wait (e.g. for a server answer) resumes the chain with
 *   nextAction, which goes on after it and, at the end, hands the item to DynamicMappingManager.
 */
public class DynamicClickManager {

    private final List<IDynamicInterceptor> interceptors = new ArrayList<IDynamicInterceptor>();
    private DynamicLayoutContentBean currentBean;
    private int currentIndex = -1;

    private DynamicClickManager() {
    }

    public static DynamicClickManager getInstance() {
        return DynamicClickManagerHolder.instance;
    }

    private static final class DynamicClickManagerHolder {
        private static final DynamicClickManager instance = new DynamicClickManager();
    }

    public synchronized void addInterceptor(IDynamicInterceptor interceptor) {
        if (interceptor == null || interceptors.contains(interceptor)) {
            return;
        }
        interceptors.add(interceptor);
        Collections.sort(interceptors, new Comparator<IDynamicInterceptor>() {
            @Override
            public int compare(IDynamicInterceptor a, IDynamicInterceptor b) {
                return a.getPriority() - b.getPriority();
            }
        });
    }

    public synchronized boolean onAction(Context context, DynamicLayoutContentBean bean) {
        if (bean == null) {
            return false;
        }
        currentBean = bean;
        return runFrom(context, bean, 0);
    }

    public synchronized void nextAction(Context context, DynamicLayoutContentBean bean) {
        // Resumes only when the same bean object comes back. With interceptors at 0, 1 and 2,
        // where index 1 paused, the walk continues at 2; any other bean restarts at 0.
        int from = bean == currentBean ? currentIndex + 1 : 0;
        currentBean = bean;
        if (!runFrom(context, bean, from)) {
            DynamicMappingManager.getInstance().onAction(context, bean);
        }
    }

    private boolean runFrom(Context context, DynamicLayoutContentBean bean, int from) {
        for (int i = from; i < interceptors.size(); i++) {
            IDynamicInterceptor interceptor = interceptors.get(i);
            if (interceptor.fit(bean.getExtraInfo())) {
                // Recorded before doAction, so that a nextAction call made from inside doAction
                // already resumes after this interceptor.
                currentIndex = i;
                if (interceptor.doAction(context, bean)) {
                    return true;
                }
            }
        }
        // Reset so that a later nextAction on the same bean starts over at index 0, since -1 + 1
        // is 0.
        currentIndex = -1;
        return false;
    }
}
