/*
 * Controller contract for the forgot-password flow. It has three requests: reset, user lookup by
 * phone and SMS code. Each request is paired with a Success and a Failure method for its outcome,
 * and view input arrives as raw strings.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define;

import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmUserInfo;

public interface ICtrlForgetPassword {
    void requestResetPassword(String new_pwd, String confirm_pwd, String phone, String code);

    void requestResetPasswordSuccess();

    void requestResetPasswordFailure(String message);

    void requestQueryUserInfo(String phone);

    void requestQueryUserInfoSuccess(ConfirmUserInfo userInfo);

    void requestQueryUserInfoFailure(String message);

    void requestSms(String phone);

    void requestSmsSuccess(String smsid);

    void requestSmsFailure(String message);
}
