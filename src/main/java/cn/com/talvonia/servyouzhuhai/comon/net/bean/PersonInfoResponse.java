/*
 * Login response whose success comes from the inherited flag check against "ok".
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * 自然人登录接口返回处理类
 */
public class PersonInfoResponse extends LCBaseResponse {

    public LoginInfoResponse ssoLoginInfo;

}
