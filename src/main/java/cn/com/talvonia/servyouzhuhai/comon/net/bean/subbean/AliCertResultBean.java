package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import java.io.Serializable;

public class AliCertResultBean implements Serializable {



    /**
     * biz_no :
     * passed : T       (passed为T时表示身份验证成功，为F时表示失败)
     * failed_reason :
     * toSdk : Y     (是否需要跳转支付宝芝麻信用端)
     * failed_reason_zmh:
     */

    public String biz_no;
    public String passed;
    public String failed_reason;
    /**
     * It starts as "N", so an instance whose toSdk is never set reads as not jumping.
     */
    public String toSdk = "N";

    public String failed_reason_zmh;
}
