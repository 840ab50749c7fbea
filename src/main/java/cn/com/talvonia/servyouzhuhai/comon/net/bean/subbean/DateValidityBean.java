package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

public class DateValidityBean implements Serializable {

    /**
     * xm : 姓名
     * zjhm : 证件号码
     * csrq : 18970121
     * zjyxqq :
     * zjyxqz :
     * yxbz : Y
     * -- 空就是默认非永久       Y是永久
     */

    public String xm;
    public String zjhm;
    public String csrq;
    public String zjyxqq;
    public String zjyxqz;
    /**
     * As noted above, an empty value means not permanent and "Y" means permanent.
     */
    public String yxbz;
}
