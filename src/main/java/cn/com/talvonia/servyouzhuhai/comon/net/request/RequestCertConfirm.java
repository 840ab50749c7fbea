/*
 * Sends a cert-confirm request for the current user and turns the NetCertResult reply into a
 * single ConfirmCert for the listener. startRequest reads the user ID from UserInfoManager, builds
 * a one-field JSON body and hands itself to NetMethods as the callback, so the reply comes back
 * through onNetSuccess or onNetFailure. Any reply that is not a successful NetCertResult with a
 * non-null first body element ends as a failure.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertResult;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.StringUtil;

public class RequestCertConfirm extends RequestBase {
	public String tag;

	public RequestCertConfirm(String tag) {
		this.tag = tag;
	}

	@Override
	public void startRequest() {
		// With no user ID the request never reaches the network, and failure is reported at once
		// through parserDataFailure.
		String yhid = UserInfoManager.getInstance().getUserID();
		if (StringUtil.isEmpty(yhid)) {
			parserDataFailure(tag);
			return;
		}
		// The body is built by string concatenation; for example, a user ID of 42 gives
		// {"yhid":"42"}.
		String data = "{\"yhid\":\"" + yhid + "\"}";
		NetMethods.doRequestCertConfirm(data, tag, this);
	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		if (result == null || !(result instanceof NetCertResult)) {
			parserDataFailure(tag);
			return;
		}
		NetCertResult bean = (NetCertResult) result;
		// A failed flag and an empty body array are handled the same way: the listener gets the
		// server message, and parserDataFailure is used only when no listener is set.
		if (!bean.isSuccess() || bean.body == null || bean.body.length <= 0) {
			if (onResponseListener != null) {
				onResponseListener.onFailure(tag, bean.message);
			} else {
				parserDataFailure(tag);
			}
			return;
		}

		// Only the first element of body is used, and any further elements are ignored.
		ConfirmCert data = bean.body[0];
		if (data == null) {
			if (onResponseListener != null) {
				onResponseListener.onFailure(tag, bean.message);
			} else {
				parserDataFailure(tag);
			}
			return;
		}

		if (onResponseListener != null) {
			onResponseListener.onSuccess(tag, data);
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
