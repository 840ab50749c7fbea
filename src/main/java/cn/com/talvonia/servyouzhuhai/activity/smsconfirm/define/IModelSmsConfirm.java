package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;

/**
 * @dec 短信验证码页Model层接口
 */

public interface IModelSmsConfirm {

	/** 获取短信验证码 */
	void requestSmsCode(String mobile, boolean checkUnique);

	/** 请求短信验证码 */
	void requestSmsConfirm(String phone, String smsCode);

	/** 请求实名认证 */
	void requestSaveCertInfo(ConfirmCertInfo certInfo);

	/** 实名认证身份证与人脸相似度对比 */
	void requestCheckCertification(String mobile);

	/** 保存身份证影印件 */
	void saveCertCardInfo(ConfirmCertInfo certInfo);

	/** 更新身份证影印件，用于重新上传 */
	void updateCertCardInfo(ConfirmCertInfo certInfo);

	/** 支付宝实名认证 */
	void requestSaveCertZhima(PeopleDetailBean item, String authType,
			String certTokenCTID, String smsCode);

	/** 支付宝更新实名认证信息 */
	void requestUpdateCertZhima(PeopleDetailBean item, String authType,
			String certTokenCTID, String smsCode);

	/** 登录时获取短信验证码 */
	void requestLoginCertGetSmsNew(String cellphone);

}
