package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * These are two plain string fields with no checks, and either may be null.
 */
public class ConfirmUserInfo {

    /**
     * yhid : 用户id
     * yhm : 用户名
     */

    public String yhid;
    public String yhm;
}
