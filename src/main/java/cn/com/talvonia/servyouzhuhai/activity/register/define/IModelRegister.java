/*
 * Model contract that sends registration, KX registration and user-name check requests; results
 * come back asynchronously through the controller callbacks, not as return values.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;

public interface IModelRegister {
	
	void requestRegister(String userName, String password,String mobileNumber, String smsCode, RealNameInfoBean realNameInfoBean);

	void requestKXRegister(KXRZPeopleDetailBean bean);

	void requestCheckRegister(String userName);
}
