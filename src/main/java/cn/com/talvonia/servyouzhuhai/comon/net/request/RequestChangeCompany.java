/*
 * Switches the session to the company given by qyid, using the tgc value, and on success marks the
 * local identity as IDENTITY_TYPE_NRS before telling the listener. startRequest passes itself to
 * NetMethods.doChangeSelect, whose reply arrives in onNetSuccess as an LCBaseResponse or in
 * onNetFailure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LCBaseResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxAccountBean;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

public class RequestChangeCompany extends RequestBase {
	public String tag;
	public String tgc;
	public String qyid;

	public RequestChangeCompany(String tag, String tgc, String qyid) {
		this.tag = tag;
		this.tgc = tgc;
		this.qyid = qyid;
	}

	@Override
	public void startRequest() {
		// An empty tgc fails at once without a request; qyid is not checked here.
		if(StringUtil.isEmpty(tgc)){
			parserDataFailure(tag);
		}else {
			NetMethods.doChangeSelect(tag, qyid, tgc, this);
		}
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		LCBaseResponse bean = null;
		if(result  != null && (result instanceof LCBaseResponse)){
			bean= (LCBaseResponse) result;
			if(bean != null){
				if(bean.isSuccess()){
					// The identity type is set before the listener runs, so listener code already
					// sees the new type.
					UserUtil.setIdentityType(TaxAccountBean.IDENTITY_TYPE_NRS);
					if (onResponseListener != null) {
						onResponseListener.onSuccess(tag, result);
					}
				}else{
					// A refusal from the server is routed through onNetFailure, so the listener
					// gets the server message in the same way as a transport error.
					onNetFailure(tag,new NetException(bean.message, ""));
				}
				return;
			}
		}
		// This line is reached only when result is null or is not an LCBaseResponse.
		parserDataFailure(tag);
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
