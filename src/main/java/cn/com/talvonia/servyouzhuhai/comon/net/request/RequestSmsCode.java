/*
 * Asks the server to send an SMS code to a mobile number. The type chooses between two NetMethods
 * calls: TYPE_CHECK_MOBILE_UNIQUE uses doRequestSmsCodeWithConfirm, and any other value, including
 * the null set by the two-argument constructor, uses doRequestSmsCode. A NetCertBase reply is
 * passed on according to its success flag.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;

import com.app.baseframework.net.bean.NetException;

public class RequestSmsCode extends RequestBase {

	public String tag;
	private String mobile;
	public static final String TYPE_CHECK_MOBILE_UNIQUE = "TYPE_CHECK_MOBILE_UNIQUE";
	public String type;

	public RequestSmsCode(String tag, String mobile) {
		// Delegates with a null type, which selects the plain SMS request.
		this(null, tag, mobile);
	}

	public RequestSmsCode(String type, String tag, String mobile) {
		this.type = type;
		this.tag = tag;
		this.mobile = mobile;
	}

	@Override
	public void startRequest() {
		String data = "{\"sjhm\":\"" + mobile + "\"}";
		// TextUtils.equals accepts a null type without throwing and returns false for it.
		if (TextUtils.equals(type, TYPE_CHECK_MOBILE_UNIQUE)) {
			NetMethods.doRequestSmsCodeWithConfirm(data, tag, this);
		} else {
			NetMethods.doRequestSmsCode(data, tag, this);
		}
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		// Only a null reply or one that is not a NetCertBase uses parserDataFailure; a refusal
		// from the server goes to onFailure with the server message.
		if (result == null || !(result instanceof NetCertBase)) {
			parserDataFailure(tag);
			return;
		}
		NetCertBase bean = (NetCertBase) result;
		if (bean.isSuccess()) {
			if (onResponseListener != null) {
				onResponseListener.onSuccess(tag, result);
			}
		} else {
			if (onResponseListener != null) {
				onResponseListener.onFailure(tag, bean.message);
			}
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
