/*
 * Login response whose validation comes from the inherited iParser, which throws NetException
 * unless a success marker is present.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * 登录接口返回类
 */
public class LoginResponse extends NetHallHttpParser {
    public String loginstate;
    public String dzswj_tgc;
    public LoginInfoResponse ssoLoginInfo;
}
