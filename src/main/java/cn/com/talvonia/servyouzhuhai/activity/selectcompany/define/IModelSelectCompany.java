/*
 * Declares the data calls behind company selection; each call receives the yhid, qybdid or tcg
 * values it needs as plain string parameters.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectcompany.define;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

public interface IModelSelectCompany
{
    void requestQueryCompanyList(String yhid);

    void requestSelectedCompany(String qybdid, String tcg);

    void requestDeleteCompany(TaxCompanyBean bean, String yhid);

    void requestQueryAuthorize(String cardIdNumber, String name, String yhid);
}
