/*
 * Banner tap callback invoked by BannerUtil, which ignores the boolean result.
 */
package cn.com.talvonia.banner.define;

import android.view.View;

import cn.com.talvonia.banner.bean.BannerLayoutContentBean;

/**
 * banner点击事件的监听器，返回true表示点击已处理
 */
public interface IBannerClickListener {
    boolean onClick(View view, BannerLayoutContentBean bean);
}
