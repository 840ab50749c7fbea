package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class VATInfo {

    /**
     * sfysb : Y  是否已申报
     * zzslx : 01 增值税类型
     * skssq_q : 20170401 开始
     * skssq_z : 20170404 截止
     * nsqxdm : 15600 纳税区县代码
     */

    public String sfysb;
    public String zzslx;
    /**
     * The period bounds are eight-digit date strings, as in the sample 20170401.
     */
    public String skssq_q;
    public String skssq_z;
    public String nsqxdm;
}
