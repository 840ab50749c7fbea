package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class ConfirmSubmit {

    /**
     * result : 成功
     * xm : 姓名
     * zjhm : 证件号码
     */

    public String result;
    public String xm;
    public String zjhm;
    /**
     * Besides the three sample fields, smxxid and shwtgyy are also carried.
     */
    public String smxxid; //实名信息id              string
    public String shwtgyy; //未通过原因
}
