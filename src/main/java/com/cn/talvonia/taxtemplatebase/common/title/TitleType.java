package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * 菜单类型
 */
public enum TitleType {
    /**
     * TEXT builds a TxtTitleMenu and IMG an ImageTitleMenu.
     */
    TEXT, IMG
}
