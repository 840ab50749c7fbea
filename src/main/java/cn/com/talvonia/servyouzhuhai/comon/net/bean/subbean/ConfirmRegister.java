package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * These are three plain string fields with no checks, and any may be null.
 */
public class ConfirmRegister {
    /**
     * sjh : 手机号
     * yhid : 用户id
     * yhm : 用户名
     */

    public String sjh;
    public String yhid;
    public String yhm;
}
