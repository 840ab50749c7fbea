/*
 * Serializable request carrying a company code set by the constructor; loginType stays null until
 * assigned.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

import java.io.Serializable;

public class SelectCompanyBean implements Serializable {

    public String shxydm;
    public String loginType;

    public SelectCompanyBean(String shxydm) {
        this.shxydm = shxydm;
    }
}
