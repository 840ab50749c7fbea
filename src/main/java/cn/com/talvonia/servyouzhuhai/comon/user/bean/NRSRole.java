/*
 * Builds a company-side role from one person's identity and login fields plus one company's
 * details. IRole is served from the merged fields, and ROLE_NSR is reported as the role type.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import java.io.Serializable;

/**
 * 描述  企业账号
 */

public class NRSRole implements IRole, Serializable {
    /**
     * Under Gson's default mapping these field names are the JSON keys used when
     * TaxAccountBean.getRole rebuilds this class, so renaming one stops stored JSON from filling
     * it.
     */
    public String nsrmc;
    public String nsrsbh;
    public String sjh;
    public String zjhm;
    public String zjlx;
    public String smxxid;
    public String shxydm;
    public String gszdjxh;
    public String qybdid;
    public String yhm;
    public String yhid;

    /**
     * Neither argument may be null, since both are dereferenced at once. nsrmc takes
     * getCompanyName(), which falls back to dsNsrmc when nsrmc is empty. nsrsbh takes gsnsrsbh
     * rather than getCompanyId().
     */
    public static NRSRole create(TaxCompanyBean companyBean, PersonRole role) {

        NRSRole nrsRole = new NRSRole();
        nrsRole.smxxid = role.smxxid;
        nrsRole.sjh = role.sjh;
        nrsRole.zjhm = role.zjhm;
        nrsRole.zjlx = role.zjlx;

        nrsRole.nsrmc = companyBean.getCompanyName();
        nrsRole.nsrsbh = companyBean.gsnsrsbh;
        nrsRole.shxydm = companyBean.shxydm;
        nrsRole.gszdjxh = companyBean.gszdjxh;
        nrsRole.qybdid = companyBean.qybdid;

        // The id and username come from the person's raw fields. NRSRole.getUsername returns yhm
        // unchanged, so a null yhm stays null here even though PersonRole.getUsername would give
        // "".
        nrsRole.yhm = role.yhm;
        nrsRole.yhid = role.yhid;

        return nrsRole;
    }

    @Override
    public String getName() {
        return nsrmc;
    }

    @Override
    public String getId() {
        return yhid;
    }


    @Override
    public String getUsername() {
        return yhm;
    }

    @Override
    public String getCardIdNumber() {
        return zjhm;
    }

    @Override
    public String getCardType() {
        return zjlx;
    }

    @Override
    public String getMobile() {
        return sjh;
    }

    @Override
    public String getSmxxid() {
        return smxxid;
    }

    @Override
    public int getRoleType() {
        return ROLE_NSR;
    }
}
