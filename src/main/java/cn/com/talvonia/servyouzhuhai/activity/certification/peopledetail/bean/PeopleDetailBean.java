/*
 * Serializable holder for a person's identity details used in certification, plus face-check and
 * portrait fields. The constructor fills the core fields and passes the sex through setSex; the
 * remaining fields start null.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean;

import cn.com.talvonia.servyouzhuhai.comon.tools.DateConvertUtil;

import java.io.Serializable;

public class PeopleDetailBean implements Serializable {//纳税人详细信息

    public String xm;//姓名

    public String zjlx;//证件类型

    public String zjhm;//证件号码

    public String zjyxqq;//证件有效期起

    public String zjyxqz;//证件有效期止

    public String csrq;//出生日期

    public String xb;//性别

    public String sjhm;//手机号码

    public String bizCode;//芝麻分业务码
    public String bizNo;//芝麻分检测的唯一标识
    public String countryCode;//国家码

    public String portraitId;//人脸图片 ID
    public String portraitUrl;//人脸图片 url
    public String facePic;//活体检测的人脸图片

    /**
     * xb must not be null, because setSex calls equals on it directly.
     */
    public PeopleDetailBean(String xm, String zjhm, String zjlx, String zjyxqz, String csrq, String xb, String sjhm) {
        this.xm = xm;
        this.zjhm = zjhm;
        this.zjlx = zjlx;
        this.zjyxqz = zjyxqz;
        this.csrq = csrq;
        this.setSex(xb);
        this.sjhm = sjhm;
    }

    /**
     * Maps the labels to codes: 男 becomes 0 and 女 becomes 1. Any other value, such as an already
     * coded 0, is kept as is.
     */
    private void setSex(String xb) {
        if (xb.equals("男"))//男
            this.xb = "0";
        else if (xb.equals("女"))//女
            this.xb = "1";
        else
            this.xb = xb;
    }

    /**
     * csrq needs at least 14 characters, or substring throws. For 110101199003071234 it passes
     * 1990, 03 and 07 to getValuedDate.
     */
    private void setBirthday(String csrq) {
        if (csrq != null)
            this.csrq = DateConvertUtil.getValuedDate(
                    csrq.substring(6, 10),
                    csrq.substring(10, 12),
                    csrq.substring(12, 14));
    }
}
