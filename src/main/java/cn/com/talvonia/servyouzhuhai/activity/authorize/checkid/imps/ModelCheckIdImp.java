/*
 * Network side of the taxpayer-id flow. Both requests use this object as their listener and are
 * told apart by their tag string, so each reply or error reaches the matching controller callback.
 * Replies are reduced to one record, a list or a message; a tag that matches neither constant is
 * ignored.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.imps;

import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.ICtrlCheckId;
import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.IModelCheckId;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetPermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetTaxpayerInfo;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelCheckIdImp implements IModelCheckId, INetResultListener {
	private ICtrlCheckId mCtrl;

	/**
	 * The value sent with a request must equal the value tested in the result callbacks.
	 */
	private final String TAG_QUERY_TAXPAYER = "TAG_QUERY_TAXPAYER";

	private final String TAG_PERMISSIONS_INFO = "TAG_PERMISSIONS_INFO";

	public ModelCheckIdImp(ICtrlCheckId ctrlCheckId) {
		mCtrl = ctrlCheckId;
	}

	@Override
	public void requestQueryTaxpayerInfo(String qysbh, String yhid) {
		NetMethods.doQueryTaxpayerInfo(TAG_QUERY_TAXPAYER, getBodyQueryTaxpayerInfo(qysbh, yhid), this);
	}

	@Override
	public void requestPermissionsInfo() {
		NetMethods.doQueryPermissionsInfo(TAG_PERMISSIONS_INFO, this);
	}

	@Override
	public void iResultStart(String TAG) {
		//开始请求网络
	}

	@Override
	public void iResultSuccess(NetResponse response, String TAG) {
		//请求网络成功
		if(TAG.equals(TAG_QUERY_TAXPAYER)){
			// A null result or one of the wrong type is reported with an empty message, which the
			// controller replaces with its generic text.
			if (response != null && response.getResult() != null &&
					response.getResult() instanceof NetTaxpayerInfo) {
				NetTaxpayerInfo netTaxpayerInfo = (NetTaxpayerInfo) response.getResult();
				if (netTaxpayerInfo.isSuccess()) {
					// Only the first record is used. An empty or missing body is reported with a
					// not-found message.
					if(netTaxpayerInfo.body != null && netTaxpayerInfo.body.length > 0){
						mCtrl.iQueryTaxpayerInfoSuccess(netTaxpayerInfo.body[0]);
					}else{
						mCtrl.iQueryTaxpayerInfoFailure("未查询到纳税人信息");
					}
				} else {
					mCtrl.iQueryTaxpayerInfoFailure(netTaxpayerInfo.message);
				}
			} else {
				mCtrl.iQueryTaxpayerInfoFailure("");
			}
		} else if(TAG.equals(TAG_PERMISSIONS_INFO)){
			if (response != null && response.getResult() != null &&
					response.getResult() instanceof NetPermissionsInfo) {
				NetPermissionsInfo netPermissionsInfo = (NetPermissionsInfo) response.getResult();
				if(netPermissionsInfo.isSuccess()){
					// The body may be null; the controller treats a null list as a failure.
					mCtrl.iPermissionsInfoSuccess(netPermissionsInfo.body);
				} else {
					mCtrl.iPermissionsInfoFailure(netPermissionsInfo.message);
				}
			} else {
				mCtrl.iPermissionsInfoFailure("");
			}
		}
	}

	@Override
	public void iResultFailure(NetException ne, String TAG) {
		//请求网络失败
		if(TAG.equals(TAG_QUERY_TAXPAYER)){
			// The error code is turned into display text by NetMessage.
			mCtrl.iQueryTaxpayerInfoFailure(NetMessage.getMessage(ne.getMsgCode()));
		} else if(TAG.equals(TAG_PERMISSIONS_INFO)){
			mCtrl.iPermissionsInfoFailure(NetMessage.getMessage(ne.getMsgCode()));
		}
	}

	/**
	 * 请求纳税人信息
	 */
	private String getBodyQueryTaxpayerInfo(String qysbh, String yhid) {

		JSONObject uniteData = new JSONObject();
		try {
			// On Android, JSONObject.put with a null value removes the key, so a null yhid leaves
			// that field out. On a JSONException the error is only printed, and the body keeps
			// whichever fields were already set.
			uniteData.put("qysbh", qysbh);
			uniteData.put("yhid", yhid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return NBSJSONObjectInstrumentation.toString(uniteData);
	}
}
