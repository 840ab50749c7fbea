/*
 * Changes the bound mobile number, sending verification codes for both the old and the new number.
 * startRequest passes the numbers and codes, the type as lx, the fixed mode "ysjh" as yzfs, and
 * the user's yhid and smxxid to NetMethods.doModifyMobile. The reply is judged by the first
 * ModifyStatusBean in the list: a flag of "ok" calls the listener's onSuccess, and anything else
 * calls parserDataFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ModifyStatusBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换手机号
 */
public class RequestModifyMobile extends RequestBase {
	public String tag;
	/**
	 * type is passed through unchanged as lx, and its values are chosen by the caller.
	 */
	private String type;

	// 原手机号
	private String oldMobile;
	// 原手机验证码
	private String oldMobileCode;

	// 新手机号
	private String newMobile;
	/**
	 * This is the verification code for the new number, sent as xsjyzm together with newMobile.
	 */
	private String newMobileCode;

	public RequestModifyMobile(String tag, String type, String oldMobile,
			String oldMobileCode, String newMobile, String newMobileCode) {
		this.tag = tag;
		this.type = type;
		this.oldMobile = oldMobile;
		this.oldMobileCode = oldMobileCode;
		this.newMobile = newMobile;
		this.newMobileCode = newMobileCode;
	}

	@Override
	public void startRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ysjhm", oldMobile);
			jsonObject.put("ysjyzm", oldMobileCode);
			jsonObject.put("xsjhm", newMobile);
			jsonObject.put("xsjyzm", newMobileCode);
			jsonObject.put("lx", type);
			// yzfs is fixed to "ysjh" here; RequestModifyMobileOnlyNew uses the same endpoint with
			// "ctid" and a certToken in place of the old number and its code.
			jsonObject.put("yzfs", "ysjh");
			jsonObject.put("yhid", UserInfoManager.getInstance().getUserID());
			jsonObject.put("smxxid", UserInfoManager.getInstance().getSmxxid());
		} catch (JSONException e) {
			// After a JSONException the body may be missing the later keys, but the request is
			// still sent.
			e.printStackTrace();
		}
		NetMethods.doModifyMobile(tag, jsonObject.toString(), this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		// The unchecked cast expects NetMethods to return a List of ModifyStatusBean for this
		// endpoint.
		List<ModifyStatusBean> list = (List<ModifyStatusBean>) result;
		if (ListUtil.isNotEmpty(list)) {
			ModifyStatusBean infoBean = list.get(0);
			if (infoBean != null && StringUtil.equals(infoBean.getFlag(), "ok")) {
				if (onResponseListener != null) {
					onResponseListener.onSuccess(tag, result);
				}
				return;
			}
		}
		parserDataFailure(tag);
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
