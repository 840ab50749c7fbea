package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * 菜单方向
 */
public enum TitleDirect {

    /**
     * LEFT and RIGHT pick the left or right button container of the title bar.
     */
    LEFT, RIGHT
}
