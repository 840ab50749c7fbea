/*
 * Holds thirteen string values as a plain serializable bean, with one getter and one setter per
 * field and no logic between them. Nothing is validated, trimmed or converted: every field starts
 * as null, and each setter stores whatever it is given, null and empty strings included.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the stream id from
 * the class shape; adding, removing or renaming a field changes that id, and copies serialized
 * before the change then fail to deserialize.
 */
public class CertRole implements Serializable {

    /**
     * All fields are private and reachable only through the accessors below, unlike the role beans
     * in this package, which expose public fields.
     */
    private String csrq;
    private String fxxs;
    private String lrsj;
    private String rzff;
    private String rzjgid;
    private String sjhm;
    private String wxh;
    private String xb;
    private String xm;
    private String yx;
    private String zjhm;
    private String zjlx;
    private String zjyxqz;

    public String getCsrq() {
        return csrq;
    }

    public void setCsrq(String csrq) {
        this.csrq = csrq;
    }

    public String getFxxs() {
        return fxxs;
    }

    public void setFxxs(String fxxs) {
        this.fxxs = fxxs;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getRzff() {
        return rzff;
    }

    public void setRzff(String rzff) {
        this.rzff = rzff;
    }

    public String getRzjgid() {
        return rzjgid;
    }

    public void setRzjgid(String rzjgid) {
        this.rzjgid = rzjgid;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getWxh() {
        return wxh;
    }

    public void setWxh(String wxh) {
        this.wxh = wxh;
    }

    public String getXb() {
        return xb;
    }

    public void setXb(String xb) {
        this.xb = xb;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getYx() {
        return yx;
    }

    public void setYx(String yx) {
        this.yx = yx;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjyxqz() {
        return zjyxqz;
    }

    public void setZjyxqz(String zjyxqz) {
        this.zjyxqz = zjyxqz;
    }
}
