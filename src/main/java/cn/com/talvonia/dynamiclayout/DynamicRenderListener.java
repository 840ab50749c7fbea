/*
 * DynamicUtil hands this to each adapter for per-item convert, then calls setViews, again whenever
 * saved data re-renders the container.
 */
package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.ViewHolder;

/**
 * 动态布局渲染的回调：每项绑定后调用convert，布局建好后调用setViews
 */
public interface DynamicRenderListener {
    void convert(ViewHolder holder, DynamicLayoutContentBean content, int position);

    void setViews(DynamicAdapter dynamicAdapter);
}
