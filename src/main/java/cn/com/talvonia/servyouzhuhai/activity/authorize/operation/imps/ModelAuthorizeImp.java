/*
 * Sends three tagged network requests (identification, permission info, selected permissions) and,
 * as their listener, routes each reply by tag to the matching success or failure callback on the
 * controller given to the constructor. Identification and selected-permission requests carry JSON
 * bodies built from an AuthorizeBean and a user id. A reply whose result is null or of the wrong
 * type is reported as a failure with an empty message. Network failures are turned into text by
 * NetMessage from the exception's code.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.imps;

import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.ICtrlAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.IModelAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AuthorizeInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetPermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelAuthorizeImp implements IModelAuthorize, INetResultListener {

	/**
	 * These tags are the only link between a request and its reply, so the three values must stay
	 * distinct.
	 */
	private final String TAG_IDENTIFICATION = "TAG_IDENTIFICATION";
	private final String TAG_PERMISSIONS_INFO = "TAG_PERMISSIONS_INFO";
	private final String TAG_PERMISSIONS_SELECTED = "TAG_PERMISSIONS_SELECTED";
	
	private ICtrlAuthorize mCtrl;

	public ModelAuthorizeImp(ICtrlAuthorize mCtrl) {
		this.mCtrl =mCtrl;
	}
	
	@Override
	public void requestIdentification(String userId, AuthorizeBean authorizeBean) {
		// getBodyIdentification reads fields of authorizeBean directly, so it must not be null.
		NetMethods.doIdentification(TAG_IDENTIFICATION, getBodyIdentification(userId,authorizeBean), this);
	}

	@Override
	public void requestPermissionsInfo() {
		NetMethods.doQueryPermissionsInfo(TAG_PERMISSIONS_INFO, this);		
	}

	@Override
	public void requestSelectedPermissions(String userId, AuthorizeBean authorizeBean) {
		NetMethods.doQueryPermissionsSelected(TAG_PERMISSIONS_SELECTED,getBodyPermissionsSelected(userId,authorizeBean), this);
	}


	@Override
	public void iResultStart(String tag) {
		
	}

	@Override
	public void iResultSuccess(NetResponse response, String tag) {
		// A tag matching none of the three is ignored, with no callback.
		if (tag.equals(TAG_IDENTIFICATION)) { // 身份认证
			if (response!= null 
					&& response.getResult()!= null 
					&& response.getResult() instanceof AuthorizeInfoResponse) {
				
				AuthorizeInfoResponse result = (AuthorizeInfoResponse) response.getResult();
				// Example: a successful reply with three body entries passes only the first one. A
				// successful reply with an empty body is still reported as a failure, using
				// result.message.
				if(result.isSuccess() && result.body!= null && result.body.size()>0){
					mCtrl.iIdentificationSuccess(result.body.get(0));
				} else {
					mCtrl.iIdentificationFailure(result.message);
				}
			} else {
				// Covers a null response and a result of another type alike.
				mCtrl.iIdentificationFailure("");
			}
			
		} else if (tag.equals(TAG_PERMISSIONS_INFO)) { // 权限信息
			if (response!= null 
					&& response.getResult()!= null 
					&& response.getResult() instanceof NetPermissionsInfo) {
				
				NetPermissionsInfo result = (NetPermissionsInfo) response.getResult();
				// Unlike identification, body is not checked here and is passed on as is, even if
				// null or empty.
				if(result.isSuccess()){
					mCtrl.iPermissionsInfoSuccess(result.body);
				} else {
					mCtrl.iPermissionsInfoFailure(result.message);
				}
			} else {
				mCtrl.iPermissionsInfoFailure("");
			}
						
		} else if (tag.equals(TAG_PERMISSIONS_SELECTED)) { // 已选权限
			if (response!= null 
					&& response.getResult()!= null 
					&& response.getResult() instanceof NetPermissionsInfo) {
				
				// Reuses the NetPermissionsInfo type expected by the permission-info reply.
				NetPermissionsInfo result = (NetPermissionsInfo) response.getResult();
				if(result.isSuccess()){
					mCtrl.iSelectedPermissionsSuccess(result.body);
				} else {
					mCtrl.iSelectedPermissionsFailure(result.message);
				}
			} else {
				mCtrl.iSelectedPermissionsFailure("");
			}
			
		}
	}

	@Override
	public void iResultFailure(NetException exception, String tag) {
		// Each branch turns the exception's code into text with NetMessage.
		if (tag.equals(TAG_IDENTIFICATION)) {
			mCtrl.iIdentificationFailure(NetMessage.getMessage(exception.getMsgCode()));
		} else if (tag.equals(TAG_PERMISSIONS_INFO)) {
			mCtrl.iPermissionsInfoFailure(NetMessage.getMessage(exception.getMsgCode()));
		} else if (tag.equals(TAG_PERMISSIONS_SELECTED)) {
			mCtrl.iSelectedPermissionsFailure(NetMessage.getMessage(exception.getMsgCode()));
		} 
	}
	
	
	
	/** 查询报文 */
	private String getBodyQueryAuthorize(){
		JSONObject json = new JSONObject();
		try {
			json.put("zjhm", UserInfoManager.getInstance().getCardIdNumber());
			json.put("zjlx_dm", UserUtil.getZJLXdm());
			json.put("xm",UserInfoManager.getInstance().getName());
			json.put("yhid",UserInfoManager.getInstance().getUserID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/** 身份认证报文 */
	private String getBodyIdentification(String userId, AuthorizeBean authorizeBean){
		JSONObject json = new JSONObject();
		try {
			// A JSONException is only logged, so the string returned holds whichever keys were put
			// before it.
			json.put("nsrztid", authorizeBean.nsrztid);
			// qysbh comes from getId(), not from a field.
			json.put("qysbh", authorizeBean.getId());
			json.put("sf_dm", authorizeBean.sf_dm);
			// djxh is filled from gsdjxh.
			json.put("djxh", authorizeBean.gsdjxh);
			json.put("yhid", userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/** 已选权限报文 */
	private String getBodyPermissionsSelected(String userId, AuthorizeBean authorizeBean){
		// This body carries the same sf_dm and nsrztid as the identification body, plus sqxxid,
		// and userId goes in as yhid.
		JSONObject json = new JSONObject();
		try {
			json.put("yhid",userId);
			json.put("sqxxid", authorizeBean.sqxxid);
			json.put("sf_dm", authorizeBean.sf_dm);
			json.put("nsrztid", authorizeBean.nsrztid);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

}
