/*
 * Rebinds the mobile number using only the new number's code plus a certToken, instead of the old
 * number and its code. It posts to the same NetMethods.doModifyMobile endpoint as
 * RequestModifyMobile, with yzfs set to "ctid" and without the ysjhm or ysjyzm keys. Success needs
 * a non-empty reply list whose first ModifyStatusBean has the flag "ok"; anything else goes to
 * parserDataFailure.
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
 * 换绑手机号
 */

public class RequestModifyMobileOnlyNew extends RequestBase {
	public String tag;
	private String type;

	// 新手机号
	private String newMobile;
	private String newMobileCode;
	/**
	 * This token is sent as certToken alongside yzfs "ctid" and is not checked for emptiness
	 * before sending.
	 */
	private String certToken;

	/**
	 * The argument order differs from the field order: certToken comes before newMobile and
	 * newMobileCode.
	 */
	public RequestModifyMobileOnlyNew(String tag, String type, String certToken, String newMobile,
			String newMobileCode) {
		this.tag = tag;
		this.type = type;
		this.certToken = certToken;
		this.newMobile = newMobile;
		this.newMobileCode = newMobileCode;
	}

	@Override
	public void startRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("xsjhm", newMobile);
			jsonObject.put("xsjyzm", newMobileCode);
			jsonObject.put("lx", type);
			// The yzfs value is what sets this body apart from RequestModifyMobile's, which sends
			// "ysjh" together with the old number's code.
			jsonObject.put("yzfs", "ctid");
			jsonObject.put("certToken", certToken);
			jsonObject.put("yhid", UserInfoManager.getInstance().getUserID());
			jsonObject.put("smxxid", UserInfoManager.getInstance().getSmxxid());
		} catch (JSONException e) {
			// A JSONException is only printed, and the possibly partial body is still sent.
			e.printStackTrace();
		}
		NetMethods.doModifyMobile(tag, jsonObject.toString(), this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		List<ModifyStatusBean> list = (List<ModifyStatusBean>) result;
		if (ListUtil.isNotEmpty(list)) {
			ModifyStatusBean infoBean = list.get(0);
			// Only the first list item's flag decides success, but the listener still receives the
			// full list.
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
