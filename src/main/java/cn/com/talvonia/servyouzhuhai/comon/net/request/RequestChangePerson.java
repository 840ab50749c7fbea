/*
 * Requests a change to the personal identity using the tgc value. The reply arrives as a raw JSON
 * string, which onNetSuccess parses into a ModifyStatusBean; a flag of "ok" sets the identity type
 * to IDENTITY_TYPE_PERSON and passes the unparsed string to the listener.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.ModifyStatusBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxAccountBean;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

public class RequestChangePerson extends RequestBase {
	public String tag;
	public String tgc;

	public RequestChangePerson(String tag, String tgc) {
		this.tag = tag;
		this.tgc = tgc;
	}

	@Override
	public void startRequest() {
		// As in RequestChangeCompany, an empty tgc is rejected locally and no request is sent.
		if (StringUtil.isEmpty(tgc)) {
			parserDataFailure(tag);
		} else {
			NetMethods.doChangePerson(tag, tgc, this);
		}
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		// The cast expects NetMethods to deliver this reply as a String; any other type throws
		// ClassCastException here.
		ModifyStatusBean user = (ModifyStatusBean) JsonUtil.getClazzByGson((String) result,
				ModifyStatusBean.class);
		if (user != null && StringUtil.equals(user.getFlag(), "ok")) {
			UserUtil.setIdentityType(TaxAccountBean.IDENTITY_TYPE_PERSON);
			if (onResponseListener != null) {
				onResponseListener.onSuccess(tag, result);
			}
		} else {
			// A null parse result, or any flag other than "ok", ends in parserDataFailure and does
			// not call the listener's onFailure directly.
			parserDataFailure(tag);
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
