package com.app.baseframework.view.dialog.choosedialog.bean;

/**
 * One entry of the web page's "more" menu: the text shown, an optional icon, the action type
 * that picks the interceptor ("refresh", "webBrowser", "copyUrl", "openView", "openAppView") and
 * the action's value (for the open actions, the address).
 */
public class ChooseItemBean {
    private String title;
    private String icon;
    private String actionType;
    private String actionValue;

    public ChooseItemBean() {
    }

    public ChooseItemBean(String title, String icon, String actionType, String actionValue) {
        this.title = title;
        this.icon = icon;
        this.actionType = actionType;
        this.actionValue = actionValue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }
}
