/*
 * Holds one element of HttpPersonInfoParser's body list as six string fields, each null until set.
 * They are read and written only through plain getters and setters, with no checks.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request.bean;

import java.io.Serializable;

/**
 * The user's real-name data (getSmrzInfo).
 */
public class PersonInfoBean implements Serializable {
    private String xm;
    private String yhm;
    /**
     * sjh and sjhm are separate fields, and neither getter falls back on the other, so a reply
     * that fills only one leaves the other null.
     */
    private String sjh;
    private String sjhm;
    private String yx;
    private String zz;

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getYhm() {
        return yhm;
    }

    public void setYhm(String yhm) {
        this.yhm = yhm;
    }

    public String getSjh() {
        return sjh;
    }

    public void setSjh(String sjh) {
        this.sjh = sjh;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }
}
