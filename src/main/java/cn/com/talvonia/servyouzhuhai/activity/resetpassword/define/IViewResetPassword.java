/*
 * View contract for the password-change screen: result dialogs, plus inline right or wrong hints
 * for the new and confirmation fields, each taking either a string resource or a ready message.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewResetPassword extends IViewBase
{
    /**
     * 显示修改密码成功
     */
    void iShowSuccessDialog();

    void showFailureDialog(String message);

    /**
     * 显示新密码提示
     *
     * @param strResId
     * @param isRight
     */
    void showCheckPassword(int strResId, boolean isRight);

    void showCheckPassword(String message, boolean isRight);

    /**
     * 显示确认新密码提示
     *
     * @param strResId
     * @param isRight
     */
    void showCheckConfirmPassword(int strResId, boolean isRight);

    void showCheckConfirmPassword(String message, boolean isRight);
}
