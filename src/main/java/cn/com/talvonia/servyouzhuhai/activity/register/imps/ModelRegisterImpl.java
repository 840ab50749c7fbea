/*
 * Builds JSON request bodies and sends register, KX register and user-name check requests through
 * NetMethods, with this object as the result listener. Results are routed by request tag to the
 * controller callbacks. A successful normal registration triggers a second request that saves
 * agreements, and only that request's completion, success or failure, reports registration
 * success. One random uuid per instance serves as yhid in the register body and is passed to the
 * agreement save, tying the two requests together.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.imps;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.register.define.ICtrlRegister;
import cn.com.talvonia.servyouzhuhai.activity.register.define.IModelRegister;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertRegisterd;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.DateUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ModelRegisterImpl implements IModelRegister, INetResultListener {

	private ICtrlRegister mPresent;

	/**
	 * Tags route each asynchronous result in iResultSuccess and iResultFailure to its handler, so
	 * they must stay distinct.
	 */
	private static final String TAG = "REGISTER";
	private static final String TAG_CHECK = "REGISTER_CHECK";
	private static final String TAG_SAVE_AGREEMENT = "TAG_SAVE_AGREEMENT";
	private static final String KX_TAG = "KX_REGISTER";

	/**
	 * Created once per model instance, so repeated register attempts from the same screen send the
	 * same yhid.
	 */
	private String uuid = RandomUtil.getUnicode();

	public ModelRegisterImpl(ICtrlRegister controller) {
		mPresent = controller;
	}

	@Override
	public void requestRegister(String userName, String password, String mobileNumber, String smsCode, RealNameInfoBean realNameInfoBean) {
		String postData = getPostData(userName, password, mobileNumber, smsCode, realNameInfoBean);
		NetMethods.doRequestRegister(postData, TAG, ModelRegisterImpl.this);
	}

    @Override public void requestKXRegister(KXRZPeopleDetailBean detailBean) {
        // The bean is sent serialized by Gson as is; no body is built here.
        NetMethods.doRequestKXRegister(JsonUtil.getJsonStringByGson(detailBean), KX_TAG, ModelRegisterImpl.this);
    }

    @Override
	public void requestCheckRegister(String userName) {
		String postData = getCheckPostData(userName);
		NetMethods.doRequestCheckRegister(postData, TAG_CHECK, ModelRegisterImpl.this);
	}

	@Override
	public void iResultStart(String requestTag) {

	}

	@Override
	public void iResultSuccess(NetResponse response, String requestTag) {
		if (requestTag.equals(TAG)) {
			// Any result that is not a NetCertBase counts as failure with a null message, which
			// the controller replaces with a fallback text.
			if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertBase)) {
				mPresent.registerFailure(null);
				return;
			}

			NetCertBase base = (NetCertBase) response.getResult();
			if (base.isSuccess()) {
				// Registration is reported only after the agreement save returns; the uuid links
				// it to the user just registered.
				NetMethods.doSaveAgreement("01,02", uuid, TAG_SAVE_AGREEMENT, this);
			} else {
				mPresent.registerFailure(base.message);
			}
		} else if(requestTag.equals(KX_TAG)){
            if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertBase)) {
                mPresent.registerFailure(null);
                return;
            }

            NetCertBase base = (NetCertBase) response.getResult();
            // KX registration skips the agreement step and reports success directly.
            if (base.isSuccess()) {
                mPresent.registerSuccess();
            } else {
                mPresent.registerFailure(base.message);
            }
        } else if (requestTag.equals(TAG_CHECK)) {
			if (response == null || response.getResult() == null || !(response.getResult() instanceof NetCertRegisterd)) {
				mPresent.checkRegisterFailure(null);
				return;
			}

			NetCertRegisterd base = (NetCertRegisterd) response.getResult();
			// The name counts as taken only if the lookup succeeded and its first body entry has a
			// non-empty yhid; an unsuccessful response or empty body is treated as the name being
			// free.
			if (base.isSuccess() && base.body.length > 0 && !StringUtil.isEmpty(base.body[0].yhid)) {
				mPresent.checkRegisterFailure("用户被占用");
			} else {
				mPresent.checkRegisterSuccess();
			}
		} else if (requestTag.equals(TAG_SAVE_AGREEMENT)) {
			// The agreement response content is not inspected.
			mPresent.registerSuccess();
		}
	}

	@Override
	public void iResultFailure(NetException exception, String requestTag) {
		if (requestTag.equals(TAG) || requestTag.equals(KX_TAG)) {
			// Network errors are turned into text by their message code.
			mPresent.registerFailure(NetMessage.getMessage(exception.getMsgCode()));
		} else if (requestTag.equals(TAG_CHECK)) {
			mPresent.checkRegisterFailure(NetMessage.getMessage(exception.getMsgCode()));
		} else if (requestTag.equals(TAG_SAVE_AGREEMENT)) {
			// A failed agreement save still reports registration success, since the account
			// request itself already succeeded.
			mPresent.registerSuccess();
		}
	}

	/**
	 * The body holds mmxx with password data and yhzcxx with registration data, plus smzxx when
	 * real-name data is given; timestamps use yyyy-MM-dd HH:mm:ss from separate new Date() calls,
	 * so they can differ by a second across a boundary.
	 */
	private String getPostData(String userName, String password, String mobileNumberText, String smsCodeText, RealNameInfoBean realNameInfoBean) {
		Map<String, String> passwordInfoMap = new HashMap<String, String>();
		passwordInfoMap.put("yhid", uuid);
		passwordInfoMap.put("yhmm", password);
		passwordInfoMap.put("mmhxsf", "SHA_256");
		passwordInfoMap.put("xgrq", DateUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		passwordInfoMap.put("lrrq", DateUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));

		Map<String, String> registerInfoMap = new HashMap<String, String>();
		registerInfoMap.put("operFlag", "I");
		registerInfoMap.put("yhid", uuid);
		registerInfoMap.put("xm", "");
		registerInfoMap.put("sjh", mobileNumberText);
		registerInfoMap.put("sjyzm", smsCodeText);
		registerInfoMap.put("yx", "");
		registerInfoMap.put("zz", "");
		registerInfoMap.put("zcrq", DateUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		registerInfoMap.put("yhm", userName);
		registerInfoMap.put("lrrq", DateUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		registerInfoMap.put("xgrq", DateUtil.dateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
		registerInfoMap.put("sjly", "0");
		registerInfoMap.put("gdqyh_bz", "N");
		registerInfoMap.put("ty_bz", "N");
		registerInfoMap.put("lrr_dm", "14400qydzs0");
		registerInfoMap.put("xgr_dm", "");

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("mmxx", passwordInfoMap);
		body.put("yhzcxx", registerInfoMap);
		// Without real-name data the smzxx key is absent rather than empty.
		if (realNameInfoBean != null) {
			Map<String, String> realNameMap = new HashMap<>();
			realNameMap.put("smxxid", realNameInfoBean.getRZJGID());
			realNameMap.put("zjlx_dm", realNameInfoBean.getZJLX());
			realNameMap.put("zjhm", realNameInfoBean.getZJHM());
			realNameMap.put("xm", realNameInfoBean.getXM());
			body.put("smzxx", realNameMap);
		}
		return JSONObject.toJSONString(body);
	}

	/**
	 * Produces a one-key object, e.g. user name abcd gives {"yhm":"abcd"}.
	 */
	private static String getCheckPostData(String userName) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("yhm", userName);
		return JSONObject.toJSONString(map);
	}
}
