package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.bean;

import java.io.Serializable;

/**
 * One tab of CustomTabWidget, kept in TabItemPreferences.
 */
public class TabItemBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
