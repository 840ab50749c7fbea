/*
 * Declares what the company-selection screen must render: an initial list in normal or forced
 * form, refreshed lists, the authorization menu's enabled state and a failure dialog.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectcompany.define;

import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.mvp.define.IViewBase;

import java.util.List;

public interface IViewSelectCompany extends IViewBase
{
    void onInitSelect(List<TaxCompanyBean> companyBeanList);

    void onInitForceSelect(List<TaxCompanyBean> companyBeanList);

    void onRefreshCompanyList(List<TaxCompanyBean> companyList);

    void onSetMenuAuthorizeEnabled(boolean enabled);

    void showFailureDialog(String message);
}
