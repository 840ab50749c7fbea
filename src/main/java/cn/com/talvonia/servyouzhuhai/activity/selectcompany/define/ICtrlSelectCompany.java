/*
 * Declares the controller contract for a company-selection screen. Querying the list, selecting,
 * deleting and querying authorizations each start with a request method and end in a success
 * callback carrying data or a failure callback carrying a message. Two further actions open the
 * authorization screen and close the activity.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectcompany.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

import java.util.List;

public interface ICtrlSelectCompany extends ICtrlBase
{
    void requestQueryCompanyList();

    void iQueryCompanyListSuccess(List<TaxCompanyBean> data);

    void iQueryCompanyListFailure(String message);

    void requestSelectCompany(TaxCompanyBean bean);

    void selectSuccess();

    void selectFailure(String message);

    void requestDeleteCompany(TaxCompanyBean bean);

    void deleteSuccess();

    void deleteFailure(String message);

    void requestQueryAuthorize();

    void iQueryAuthorizeSuccess(List<AuthorizeBean> data);

    void iQueryAuthorizeFailure(String message);

    /**
     * 打开授权操作界面
     */
    void openAuthorizeActivity();

    void finishActivity();
}
