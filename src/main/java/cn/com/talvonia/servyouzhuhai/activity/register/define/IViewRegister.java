/*
 * View contract the registration controller drives: loading state, result dialogs, inline field
 * checks, the register button state and prefilling real-name data.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.define;

import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewRegister extends IViewBase{
	void showFailureDialog(String msg);
	void showSuccessDialog();
	/**
	 * Each check display has an int overload, given a string resource id by the controller, and a
	 * String overload taking message text; isCorrect tells valid from invalid input.
	 */
	void showCheckResult(int resultId, boolean isCorrect);

	void showCheckConfirmPassword(int resourseID, boolean isCorrect);

	void showCheckPassword(int resourseID, boolean isCorrect);
	
	void registerButtonEnabled(boolean isEnabled);
	void showCheckResult(String result, boolean isCorrect);

	void showCheckConfirmPassword(String result, boolean isCorrect);

	void showCheckPassword(String result, boolean isCorrect);
	void initRealName(RealNameInfoBean realNameInfoBean);
}
