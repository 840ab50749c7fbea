/*
 * Detail record used for both nested objects of PreLoginResponse. All of its fields are plain
 * strings, and it also inherits the NetHallHttpParser success check.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean;

/**
 * 自然人登录接口返回处理类
 */
public class PreLoginInfoResponse extends NetHallHttpParser  {

    public String xm;
    public String sjh;
    public String sjhm;
    public String mobile;
    public String zjlxDm;
    public String zjlx;
    public String zjhm;
    public String zjyxqz;
    public String csrq;
    public String yhid;
    public String yhm;
    public String xb;
}
