package com.cn.talvonia.taxtemplatebase.common.title;

/**
 * title设置接口
 */
public interface ITitleSetting {

    /**
     * 设置标题内容
     *
     * @param obj = String
     * @param obj = Integer
     */
    public void onShowCenterTitle(Object obj);

    /**
     * 设置标题色值
     *
     * @param res
     */
    public void onSetTitleColor(int res);

    /**
     * 显示操作按钮
     *
     * @param res    按钮资源id
     * @param direct 菜单方向
     */
    public void onShowTitleButton(int res, TitleDirect direct, TitleType type, String key);

    /**
     * 菜单单击事件
     *
     * @param key 菜单标示符
     */
    public void onMenuClick(String key);

    /**
     * Shows or hides the title button added under key in onShowTitleButton. When flag is true the
     * button is visible.
     */
    public void onTitleButtonVisible(String key, boolean flag);

}
