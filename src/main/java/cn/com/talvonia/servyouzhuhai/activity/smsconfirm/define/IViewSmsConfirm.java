package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewSmsConfirm extends IViewBase {

	/**
	 * These values are passed as smsType to requestSms and requestSmsCode and must stay exactly as
	 * written.
	 */
	public static final String SMSTYPE_PASSWORD = "PASSWORD"; // 修改密码短信类型

	public static final String SMSTYPE_FORGET_PASSWORD = "FORGET_PASSWORD"; // 忘记密码短信类型

	public static final String SMSTYPE_REGISTER = "REGISTER"; // 注册短信类型

	public static final String SMSTYPE_CERT = "CERT"; // 实名认证短信类型

	public static final String SMSTYPE_CERT_CARD = "CERT_CARD"; // 实名认证身份证影印件短信类型

	public static final String SMSTYPE_CERT_CTID = "CERT_CTID"; // 实名认证电子营业执照短信类型

	public static final String SMSTYPE_CERT_CTID_UPDATE = "CERT_CTID_UPDATE"; // 实名认证电子营业执照短信类型(修改手机号)

	/**
	 * The constant's name mentions login, but its value is just PHONE_CHECK.
	 */
	public static final String SMSTYPE_LOGIN_PHONE_CHECK = "PHONE_CHECK"; // 手机号验证短信类型

	/**
	 * startCounting and finishCounting are a pair.
	 */
	void startCounting();

	void finishCounting();

	/**
	 * 
	 * @dec 修改密码验证短信展示
	 * @param phone
	 *            手机号
	 */
	void initPasswordView(String phone);

	/**
	 * 
	 * @dec 忘记密码验证短信展示
	 * 
	 */
	void initForgetPasswordView();

	/**
	 * 
	 * @dec 注册
	 */
	void initRegisterView();

	/**
	 * 
	 * @dec 实名认证
	 */
	void initView(boolean needCountDown);

	/**
	 * 
	 * @dec 实名认证身份证影印件上传 && 电子营业执照短信认证
	 * @param isZhimaAuth
	 *            是否为支付宝身份证认证
	 * @param phone
	 *            手机号
	 */
	void initnCertView(boolean isZhimaAuth, String phone);

	/**
	 * 
	 * @notice 手机号验证成功后需要提供的验证短信的手机号
	 * @dec 手机号验证
	 * @param phone
	 *            手机号
	 */
	void initPhoneCheckView(String phone);

	/**
	 * 
	 * @dec 手机号验证通过
	 * @param uuid
	 *            uuid of the login SMS
	 * @param smsCode
	 *            the SMS code entered
	 */
	void phoneCheckSuccess(String uuid, String smsCode);

	/* ---------------------- 弹窗以及弹窗回调处理 --------------------- */

	public void showFailureDialog(String msg);

	public void showCertSuccessDialog(String imageId);

	public void showZhimaCertSuccessDialog();

	public void showZhimaCertUpdateSuccessDialog();

}
