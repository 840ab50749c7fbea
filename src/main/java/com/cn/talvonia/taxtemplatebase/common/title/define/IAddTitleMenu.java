package com.cn.talvonia.taxtemplatebase.common.title.define;

import android.view.View;
import android.view.ViewGroup;

/**
 * 添加标题栏菜单
 */
public interface IAddTitleMenu {

    /**
     * 标题栏添加菜单
     * @param parent 父布局
     * @return
     */
    public View doAddView(ViewGroup parent,String key);
}
