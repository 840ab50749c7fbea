/*
 * Controller contract for the SMS confirmation screen, grouped into flows: requesting a code,
 * confirming it, saving real-name certification, comparing the ID card with the face, checking
 * that the mobile number is unique, uploading ID card images and the Alipay certification. Most
 * flows pair a call that starts the step with a Success callback and a Failure callback that
 * carries a message; some flows declare only one side.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import com.app.baseframework.base.mvp.define.ICtrlBase;

public interface ICtrlSmsConfirm extends ICtrlBase {

	/* ---------------------- 获取短信验证码 --------------------- */

	void requestSms(String mobileNo);

	void requestSmsSuccess();

	void requestSmsFailure(String msg);

	/* ---------------------- 请求短信验证码 --------------------- */

	void requestConfirm(String smsCode);

	void requestConfirmSuccess();

	void requestConfirmFailure(String msg);

	/* ---------------------- 请求实名认证 --------------------- */

	void requestSaveCertInfo();

	void requestSaveCertInfoSuccess();

	void requestSaveCertInfoFailure(String msg);

	/* ---------------------- 实名认证身份证与人脸相似度对比 --------------------- */

	void requestCheckCertification(String mobile);

	void iCheckCertificationeFailure(String msg);

	/* ---------------------- 手机号唯一性判断 --------------------- */

	void checkMobileUnique(String smscodeId);

	/* ---------------------- 实名认证身份证影印件上传 --------------------- */
	void requestSaveCertCardSuccess(String smxxid);

	void requestSaveCertCardFailure(String msg);

	void requestUpdateCertCardSuccess();

	void requestUpdateCertCardFailure(String msg);

	void openCertImagePickerActivity();

	/* ---------------------- 支付宝认证 --------------------- */

	void requestSaveCertInfoZhimaSuccess(String smxxid);

	void requestSaveCertInfoZhimaFailure(String msg);

	void requestLoginCertSmsSuccess(String uuid);

	void requestUpdateCertInfoZhimaSuccess();

	void requestUpdateCertInfoZhimaFailure(String msg);

}
