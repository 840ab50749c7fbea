/*
 * Updates the current user's mailbox and address on the server. Callers set either or both values
 * through the chainable setters before calling startRequest. Empty values are left out of the JSON
 * body, while yhid and smxxid from UserInfoManager are always put in. A reply list whose first
 * ModifyStatusBean has the flag "ok" counts as success, and the whole list goes to the listener.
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

public class RequestModifyInfo extends RequestBase {
	public String tag;
	private String mailbox;
	private String address;

	public RequestModifyInfo(String tag) {
		this.tag = tag;
	}

	/**
	 * Returns this so that setters can be chained, for example new
	 * RequestModifyInfo(tag).setMailbox(m).setAddress(a).
	 */
	public RequestModifyInfo setMailbox(String mailbox) {
		this.mailbox = mailbox;
		return this;
	}

	public RequestModifyInfo setAddress(String address) {
		this.address = address;
		return this;
	}

	@Override
	public void startRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Only non-empty fields are included, so an unset field is left out of the request
			// rather than sent as empty.
			if (StringUtil.isNotEmpty(mailbox)) {
				jsonObject.put("yx", mailbox);
			}
			if (StringUtil.isNotEmpty(address)) {
				jsonObject.put("zz", address);
			}
			jsonObject.put("yhid", UserInfoManager.getInstance().getUserID());
			jsonObject.put("smxxid", UserInfoManager.getInstance().getSmxxid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetMethods.doModifyInfo(tag, jsonObject.toString(), this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		// The unchecked cast expects NetMethods to deliver a List of ModifyStatusBean for this
		// call.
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

		// An empty list, a null first item, or a flag other than "ok" all end here.
		parserDataFailure(tag);
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
