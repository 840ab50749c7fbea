/*
 * Controller contract for the password-change screen: the view submits the three fields, and the
 * model reports back through the success and failure callbacks.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlResetPassword extends ICtrlBase
{
	
    /**
     * 请求网络修改密码
     *
     * @param old_password
     */
    void requestResetPassword(String old_password, String new_password, String new_password_confirm);

    /**
     * 请求网络成功
     */
    void requestSuccess();

    /**
     * 请求网络失败
     *
     * @param message
     */
    void requestFailure(String message);


}
