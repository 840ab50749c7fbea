/*
 * Screen contract the controller drives: a countdown, pass or fail messages for both password
 * fields (given as resource id or text), an error dialog, the looked-up username and the reset
 * result.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewForgetPassword extends IViewBase {
    void startCounting();

    void finishCounting();

    void showCheckPassword(int msgId, boolean isRight);

    void showCheckPassword(String msg, boolean isRight);

    void showCheckConfirmPassword(int msgId, boolean isRight);

    void showCheckConfirmPassword(String msg, boolean isRight);

    void showFailureDialog(String msg);

    void getUsernameSuccess(String username);

    void getUsernameFailure();

    void resetPasswordSuccess();
}
