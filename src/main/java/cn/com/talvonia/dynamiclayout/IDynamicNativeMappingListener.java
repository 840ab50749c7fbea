/*
 * DynamicUtil.onDynamicClickEvent calls this only when no click listener handled the click, and
 * ignores its result.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 跳转原生页面的监听器，返回true表示已跳转
 */
public interface IDynamicNativeMappingListener {
    boolean startActivity(Context context, DynamicLayoutContentBean dynamicLayoutContentBean);
}
