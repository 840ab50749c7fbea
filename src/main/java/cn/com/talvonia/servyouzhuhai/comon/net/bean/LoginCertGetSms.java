/*
 * Body entry for SMS login certification, carrying the result code, message, phone number and
 * UUID.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

public class LoginCertGetSms {

    public String loginResCode;
    public String loginResMsg;
    public String sjh;//后台返回的手机号
    public String UUID;
}
