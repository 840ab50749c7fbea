/*
 * Runs the model side of the photo submission. It passes the photos and person record to
 * ModelCertRequest.send with itself as listener, then parses the server reply and reports the
 * outcome to the controller. Every success or failure path ends in exactly one controller
 * callback.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps;

import android.os.Handler;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define.ICtrlImageDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define.IModelImageDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSubmit;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;

import java.util.List;

public class ModelImageDetailImp implements IModelImageDetail,INetResultListener {
	private static final String HTTP_PERSONINFO = "HTTP_PERSONINFO";

	ICtrlImageDetail mPresent;

	public ModelImageDetailImp(ICtrlImageDetail mPresent) {
		this.mPresent = mPresent;
	}

	@Override
	public void requestSubmit(PeopleDetailBean detailBean, List<ImageSubmitBean> photos) {
		// new Handler() binds to the calling thread's Looper, so the results below are delivered
		// on the thread that called requestSubmit.
		ModelCertRequest.send(photos,detailBean,this,new Handler());
	}

	@Override
	public void iResultStart(String tag) {
	}

	@Override
	public void iResultSuccess(NetResponse response, String tag) {
		try {
			if (response != null && response.getResult() != null) {
				// A null response or result, a failed parse, or an empty body all fall through to
				// a failure with an empty message, as does any exception. Only the first body
				// element is read: result "1" means success, anything else reports its shwtgyy
				// text.
				NetCertSubmit submit = JsonUtil.getClazzByGson(response.getResult().toString(), NetCertSubmit.class);
				if (submit != null) {
					if (!submit.isSuccess()) {
						mPresent.requestSubmitFailure(submit.message);
						return;
					}
					if(submit.body!=null&&submit.body.length>0){
						if (submit.body[0].result.equals("1")) {
							mPresent.requestSubmitSuccess(submit.body[0]);
						} else {
							mPresent.requestSubmitFailure(submit.body[0].shwtgyy);
						}
						return;
					}
				}
			}
			mPresent.requestSubmitFailure("");
		} catch (Exception e) {
			mPresent.requestSubmitFailure("");
		}
	}

	@Override
	public void iResultFailure(NetException execption, String tag) {
		// The exception's message code is turned into display text through NetMessage before it
		// reaches the controller.
		mPresent.requestSubmitFailure(NetMessage.getMessage(execption.getMsgCode()));;
	}

	

}
