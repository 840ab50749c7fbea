/*
 * Contract the login screen fulfils for its controller, which uses it to set up the forms, show
 * dialogs and toasts, navigate, and start the SMS step.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.define;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewLogin extends IViewBase {
    /**
     * CtrlLoginImp compares these codes with the request's login type to pick the validation
     * rules, the analytics event and the request path.
     */
    String LOGIN_TYPE_USER = "0";
    String LOGIN_TYPE_COMPANY = "6";
    String LOGIN_TYPE_PHONE = "4";
    String LOGIN_TYPE_IDENTITY = "5";

    /**
     * Check types decide whether phone and identity logins need a password or an SMS code.
     */
    String CHECK_TYPE_CODE = "check_sjyzm";
    String CHECK_TYPE_PASSWORD = "check_password";

    void initCompanyFragment(String shxydm, String uniusername);

    void initPersonFragment(String uniusername, String phone);
    void resetUserNameEdit();

    void showTipDialog(String tip);

    void showNotAllowDialog(String msg, String url);

    void showAgreementDialog(String yhid);

    void onToForgetPassword();

    void onToRegister();

    void onLogin(LoginRequestBean requestBean);

    void showFailureDialog(String msg);

    void sendDx(String mobile);
}
