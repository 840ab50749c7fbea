/*
 * Serializable login record of eleven private fields, each with a plain getter and setter that do
 * no checks. Ten are strings that stay null until set; pwdEncrypt is a primitive boolean that
 * stays false until set.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.bean;

import java.io.Serializable;

/**
 * What a login form sends (RequestLogin) and what is kept for the silent re-login (UserInfoManager).
 */
public class LoginRequestBean implements Serializable {
    /**
     * loginType and checkType are free strings; nothing here checks them against a set of allowed
     * values.
     */
    private String loginType;
    private String username;
    private String password;
    private String sjhm;
    private String zjhm;
    private String zjlxDm;
    private String checkType;
    private String sjyzm;
    private String uuid;
    private String shxydm;
    /**
     * Primitive, so an instance never set reads as false rather than null, and serialization keeps
     * it false.
     */
    private boolean pwdEncrypt;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    public String getZjlxDm() {
        return zjlxDm;
    }

    public void setZjlxDm(String zjlxDm) {
        this.zjlxDm = zjlxDm;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getSjyzm() {
        return sjyzm;
    }

    public void setSjyzm(String sjyzm) {
        this.sjyzm = sjyzm;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getShxydm() {
        return shxydm;
    }

    public void setShxydm(String shxydm) {
        this.shxydm = shxydm;
    }

    public boolean getPwdEncrypt() {
        return pwdEncrypt;
    }

    public void setPwdEncrypt(boolean pwdEncrypt) {
        this.pwdEncrypt = pwdEncrypt;
    }
}
