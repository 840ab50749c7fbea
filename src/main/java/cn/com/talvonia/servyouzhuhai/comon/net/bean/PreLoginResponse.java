/*
 * First-step login response holding a result code and message plus two detail records of the same
 * type.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * 自然人登录 第一步 登录返回处理类
 */
public class PreLoginResponse extends NetHallHttpParser {
    public String loginResCode;
    public String loginResMsg;
    public PreLoginInfoResponse yhYhxx;
    public PreLoginInfoResponse yhSmzcj;
}
