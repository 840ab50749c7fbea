/*
 * Holds one authorization record and derives display data from its codes. getId picks an
 * identifier, getSf looks up the identity name through CodeMapping, and getDqzt and getOperation
 * choose labels from dqzt_dm. toCompanyBean copies a subset of the fields into a TaxCompanyBean.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.util.StringUtil;

import java.io.Serializable;

public class AuthorizeBean implements Serializable {

    public String nsrsbh;
    public String shxydm;
    public String nsrmc;
    public String gsdjxh;
    public String dsdjxh;
    public String zjhm;
    public String nsrztid;

    public String dqzt_dm;
    public String sf_dm;

    public String sqxxid;
    public String message;

    public String getId() {
        // shxydm is preferred. When it is null or "", nsrsbh is returned, which may itself be
        // null.
        return StringUtil.isEmpty(shxydm) ? nsrsbh : shxydm;
    }

    public String getDqzt() {
        // dqzt_dm must be non-null, because equals is called on it. "-2", "-1" and "3" each get
        // their own label, and every other code (0, 1, 2, 4, 5 or unknown) falls through to the
        // last one.
        return dqzt_dm.equals(CodeMapping.STATUS_CODE_NEGATIVE_2) ? "未绑定" : (dqzt_dm.equals(CodeMapping.STATUS_CODE_NEGATIVE_1)) ? "已绑定" : dqzt_dm.equals(CodeMapping.STATUS_CODE_3) ? "未通过" : "申请中";
    }

    public String getSf() {
        return CodeMapping.getIdentityValue(sf_dm);
    }

    /**
     * 获取操作按钮的名字
     *
     * @return 操作按钮的名字
     */
    public String getOperation() {
        // For example, "-1" gives the first label, "3" the second, "2" the third, and "4" or "5"
        // the last.
        return dqzt_dm.equals(CodeMapping.STATUS_CODE_NEGATIVE_2) || dqzt_dm.equals(CodeMapping.STATUS_CODE_NEGATIVE_1) ? "确认身份" : (dqzt_dm.equals(CodeMapping.STATUS_CODE_0) || dqzt_dm.equals(CodeMapping.STATUS_CODE_1) || dqzt_dm.equals(CodeMapping.STATUS_CODE_3)) ? "撤销申请" : (dqzt_dm.equals(CodeMapping.STATUS_CODE_2)) ? "申请通过" : "其他";

    }

    public TaxCompanyBean toCompanyBean() {
        TaxCompanyBean bean = new TaxCompanyBean();
        // Some fields are renamed on copy: sqxxid becomes qybdid, nsrsbh becomes gsnsrsbh, gsdjxh
        // becomes gszdjxh, and sf_dm becomes yhsfdm. dsdjxh, zjhm, dqzt_dm and message are not
        // carried over.
        bean.qybdid = sqxxid;
        bean.nsrztid = nsrztid;
        bean.nsrmc = nsrmc;
        bean.gsnsrsbh = nsrsbh;
        bean.gszdjxh = gsdjxh;
        bean.shxydm = shxydm;
        bean.yhsfdm = sf_dm;
        return bean;
    }

}
