/*
 * DynamicUtil.onDynamicClickEvent asks this first; false passes the click on to the native mapping
 * listener.
 */
package cn.com.talvonia.dynamiclayout;

import android.view.View;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 动态布局点击事件的监听器，返回true表示点击已处理
 */
public interface IDynamicClickListener {
    boolean onClick(View view, DynamicLayoutContentBean dynamicLayoutContentBean);
}
