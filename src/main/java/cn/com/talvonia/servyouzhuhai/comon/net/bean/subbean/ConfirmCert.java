package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

public class ConfirmCert {




    /**
     * zjhm : 证件号码
     * xm : 姓名
     * isSmyh : 0  可用(1:可以, 0:不可以)
     */

    public String zjhm;
    public String xm;
    /**
     * As noted above, "1" means usable and "0" means not, and the value is stored as text.
     */
    public String isSmyh;
}
