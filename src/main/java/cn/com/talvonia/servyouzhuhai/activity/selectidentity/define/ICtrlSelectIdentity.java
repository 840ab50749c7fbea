/*
 * Declares the controller contract for the identity-switching screen, implemented by
 * CtrlSelectIdentityImp. Checking the user, selecting or deleting a company and querying
 * authorizations each pair a request with success and failure callbacks. successCheckUser takes an
 * int state, and the implementation acts only on state 1, by asking for more user information.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ETaxDocParserBean;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.mvp.define.ICtrlBase;

import java.util.List;

public interface ICtrlSelectIdentity extends ICtrlBase
{
    void requestCheckUser(String id);

    void successCheckUser(int state);

    void checkCompanyETaxDocSuccess(ETaxDocParserBean data);

    void checkUserFailure(String message);

    void checkCompanyETaxDocFailure(String message);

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
