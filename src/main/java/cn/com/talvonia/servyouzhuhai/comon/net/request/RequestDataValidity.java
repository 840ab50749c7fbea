/*
 * Queries the validity data tied to the current role's smxxid and delivers the first
 * DateValidityBean of the reply. The role comes from UserInfoManager; if there is no role, or the
 * role has no smxxid, failure is reported before any request. The reply is a hex string that
 * onNetSuccess decrypts with DefaultAES, parses as NetDateValidity JSON, and checks for a success
 * flag and a non-empty body.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.request;

import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetDateValidity;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

public class RequestDataValidity extends RequestBase {
	public String tag;

	public RequestDataValidity(String tag) {
		this.tag = tag;
	}

	@Override
	public void startRequest() {
		// onGetRole may return null, and the check below treats that the same as a missing smxxid.
		IRole role = UserInfoManager.getInstance().onGetRole();
		if(role != null && StringUtil.isNotEmpty(role.getSmxxid())){
			NetMethods.queryDateValidity(tag, role.getSmxxid(), this);
		}else{
			parserDataFailure(tag);
		}

	}

	@Override
	protected void onNetSuccess(String tag, Object result) {
		NetDateValidity dateValidity = null;
		if (result != null) {
			// the response body is hex-encoded AES ciphertext
			String resultData = new DefaultAES().decryptHex((String)result, "0123456789ABCDEF");
			// The decrypted text is parsed as NetDateValidity; a null parse result falls through
			// to the failure branch below.
			dateValidity = (NetDateValidity) JsonUtil.getClazzByGson(resultData, NetDateValidity.class);
			if(dateValidity != null && dateValidity.isSuccess() && dateValidity.isSuccess()
					&& dateValidity.body != null && dateValidity.body.size() > 0){
				DateValidityBean data = dateValidity.body.get(0);
				if(data != null){
					if (onResponseListener != null) {
						onResponseListener.onSuccess(tag, data);
					}
					return ;
				}
			}
			// Every failed check after decryption ends here: the listener gets the server message
			// when the reply parsed, and an empty message otherwise.
			if(onResponseListener != null){
				String msg = "";
				if(dateValidity != null){
					msg = dateValidity.message;
				}else{
					msg = "";
				}
				onResponseListener.onFailure(tag, msg);
			}
		}else{
			// A null result is treated as a network failure with an empty message, so the listener
			// still receives onFailure.
			onNetFailure(tag, new NetException("",""));
		}
	}

	@Override
	protected void onNetFailure(String tag, NetException e) {
		if (onResponseListener != null) {
			onResponseListener.onFailure(tag, e.getMsgInfo());
		}
	}
}
