/*
 * Represents one company entry whose identity is qybdid: equals and hashCode both use it, so beans
 * with the same qybdid count as one in sets and maps. getCompanyId and getCompanyName each prefer
 * one field and fall back to another.
 */
package cn.com.talvonia.servyouzhuhai.comon.user.bean;

import com.app.baseframework.util.StringUtil;
import com.talvonia.bundle.account.bean.CompanyBean;

public class TaxCompanyBean extends CompanyBean {

    private static final long serialVersionUID = 1L;

    public String gsnsrsbh;//公司纳税人识别号
    public String dsNsrmc;//对私纳税人名称
    public String nsrmc;
    public String shxydm;
    public String gszdjxh;
    public String qybdid;
    public String sxqybz;
    public String nsrztid;
    public String yhsfdm;
    public String tybz;//失效标志

    /**
     * Selection flag; it takes no part in equals or hashCode.
     */
    private boolean isChecked;

    @Override
    public boolean equals(Object obj) {
        try {
            if (obj != null && obj instanceof TaxCompanyBean) {
                // A null qybdid on this side throws, and the catch turns that into false, so such
                // a bean is equal to nothing, itself included.
                return this.qybdid.equals(((TaxCompanyBean) obj).qybdid);
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public int hashCode() {
        return qybdid == null ? 0 : qybdid.hashCode();
    }

    @Override
    public String getCompanyId() {
        // For example, when StringUtil.isEmpty reports shxydm empty, gsnsrsbh is returned, even if
        // it is null too.
        return StringUtil.isEmpty(shxydm) ? gsnsrsbh : shxydm;
    }


    @Override
    public String getCompanyName() {
        return StringUtil.isEmpty(nsrmc) ? dsNsrmc : nsrmc;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
