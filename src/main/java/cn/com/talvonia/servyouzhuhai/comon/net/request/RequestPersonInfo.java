/*
 * Fetches personal details for the current user and delivers the first PersonInfoBean. The smxxid
 * comes from UserInfoManager and falls back to the stored cert info when it is empty; it is sent
 * together with the username as yhm. An empty reply list, or a null first item, is reported as a
 * failure with an empty message.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPersonInfo extends RequestBase {
	public String tag;

	public RequestPersonInfo(String tag) {
		this.tag = tag;
	}

	@Override
	public void startRequest() {
		String smxxid = UserInfoManager.getInstance().getSmxxid();
		// The fallback order is the session smxxid, then getCertInfo().smxxid, then an empty
		// string; the request goes out in every case.
		if(StringUtil.isEmpty(smxxid)){
			ConfirmSubmit submit = UserInfoManager.getInstance().getCertInfo();
			if(submit != null && StringUtil.isNotEmpty(submit.smxxid)){
				smxxid = submit.smxxid;
			}else{
				smxxid = "";
			}

		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("smxxid", smxxid);
			// yhm is read from getUsername at the moment the request is sent.
			jsonObject.put("yhm", UserInfoManager.getInstance().getUsername());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetMethods.doPersonInfo(tag, jsonObject.toString(), this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		// The unchecked cast expects a List of PersonInfoBean from NetMethods for this call.
		List<PersonInfoBean> list = (List<PersonInfoBean>) result;
		PersonInfoBean personInfoBean = null;
		if (ListUtil.isNotEmpty(list)) {
			personInfoBean = list.get(0);
			if(personInfoBean != null){
				if (onResponseListener != null) {
					onResponseListener.onSuccess(tag, personInfoBean);
				}
				return;
			}
		}
		// Failure goes through onNetFailure with an empty message, so the listener receives
		// onFailure and parserDataFailure is not used.
		onNetFailure(tag, new NetException("", ""));
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
