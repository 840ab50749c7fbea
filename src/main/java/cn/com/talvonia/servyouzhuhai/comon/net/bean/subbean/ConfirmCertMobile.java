package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

/**
 * These field names are upper case, unlike the sibling beans, so keep them exactly as written.
 */
public class ConfirmCertMobile {/**
     * XM : 姓名
     * ZJHM : 证件号码
     * RZSJ : 认证成功时间
     * SJHM : 手机号码
     */

    public String XM;
    public String ZJHM;
    public String RZSJ;
    public String SJHM;
}
