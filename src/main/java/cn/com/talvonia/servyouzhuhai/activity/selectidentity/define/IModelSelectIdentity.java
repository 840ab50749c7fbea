/*
 * Declares the data calls the identity controller delegates to; CtrlSelectIdentityImp resolves the
 * user ID, name, card number and tcg before calling and passes them in.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.define;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

public interface IModelSelectIdentity
{
    void requestCheckUser(String id);

    void requestSelectedCompany(String companyId, String tcg);

    void requestCheckETaxDoc(String companyId);

    void requestDeleteCompany(TaxCompanyBean bean, String yhid);

    void requestQueryAuthorize(String cardIdNumber, String name, String yhid);
}
