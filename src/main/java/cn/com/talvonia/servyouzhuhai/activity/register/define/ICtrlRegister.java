/*
 * Controller contract for registration: the view calls the two request methods, and the model
 * reports results back through the matching success and failure callbacks.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlRegister extends ICtrlBase{

	void requestRegister(String userName, String password, String confirmPassword, String identityType, String identityId);

	void requestCheckRegister(String userName);

	void registerSuccess();

	void registerFailure(String message);

	void checkRegisterSuccess();

	void checkRegisterFailure(String message);

}
