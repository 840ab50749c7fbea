/*
 * Declares what the identity-switching screen must provide. CtrlSelectIdentityImp calls
 * onInitSelect after the first list load and onRefreshCompanyList after reloads and deletions, and
 * it disables the authorization menu while a query runs.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.define;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewSelectIdentity extends IViewBase
{
    void onInitSelect(List<TaxCompanyBean> companyBeanList);

    void onInitForceSelect(List<TaxCompanyBean> companyBeanList, IRole curRole);

    void onRefreshCompanyList(List<TaxCompanyBean> companyList);

    /**
     * 需要补充用户信息
     */
    void showUserInfoFillDialog();

    void onSetMenuAuthorizeEnabled(boolean enabled);

    void showFailureDialog(String message);
}
