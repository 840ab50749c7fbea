/*
 * Presenter for the taxpayer-id screen, driving a two-step lookup. A click stores the number and
 * asks the model for the taxpayer record, using the passed user id or the current one. A usable
 * record is kept and triggers the permissions request. The permissions are filtered and sorted,
 * then bundled with the record, the number and the user id to open the new-authorization screen.
 * Any failure hides the loading state and shows a dialog.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.ICtrlCheckId;
import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.IModelCheckId;
import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.IViewCheckId;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps.NewAuthorizeActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.manager.CacheListManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.TaxpayerInfo;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CtrlCheckIdImp implements ICtrlCheckId {

	/**
	 * Weak, so a pending network reply does not keep a closed activity alive. Callbacks check it
	 * before use and do nothing once the view is gone.
	 */
	private WeakReference<IViewCheckId> mView;

	private IModelCheckId mModel;

	/**
	 * Set only by a usable taxpayer reply and read when the permissions reply builds the bundle,
	 * so the two requests must run in that order.
	 */
	private TaxpayerInfo taxpayerInfo;

	/**
	 * 缓存的授权列表数据
	 */
	private List<AuthorizeBean> authorizeBeanList;

	/**
	 *  纳税平台获取的公司列表数据
	 */
	private List<TaxCompanyBean> taxCompanyBeanList;

	/**
	 * 传入的用户id，为空时使用当前用户id
	 */
	private String yhid;

	/**
	 * 纳税平台的识别号
	 */
	private String qysbh;

	public CtrlCheckIdImp(IViewCheckId mView) {
		this.mView = new WeakReference<>(mView);

		this.mModel = new ModelCheckIdImp(this);
	}

	@Override
	public void iStartParserBundle(Bundle bundle) {
		// Must run before checkRepeat, because it fills both lists that checkRepeat scans.
		// KEY_CACHE_LIST defaults to false, which leaves authorizeBeanList null.
		if (bundle != null) {
			yhid = bundle.getString("KEY_YHID");
			boolean isCache = bundle.getBoolean("KEY_CACHE_LIST", false);
			if(isCache){
				authorizeBeanList = CacheListManager.getInstance().getAuthorizeList();
			}
		}

        // 纳税平台如果有用户公司信息
        taxCompanyBeanList = UserInfoManager.getInstance().onGetCompanyList();
	}

	@Override
	public void iStartParserResult(int requestCode, int resultCode, Intent intent) {
		// Only ACTIVITY_RESULT_CODE_NEW_AUTHORIZE matters. This screen then closes with ACTIVITY_RESULT_CODE_CHECK_ID and passes on the same intent. A
		// null intent leaves the screen open.
		if(resultCode == ConstantValue.ACTIVITY_RESULT_CODE_NEW_AUTHORIZE){
			if(mView != null && mView.get() != null && intent != null) {
				mView.get().finishActivity(AcFinishBean.obtain()
						.addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_CHECK_ID)
						.addResultIntent(intent));
			}
		}
	}

	@Override
	public boolean checkRepeat(String taxId){
		if(authorizeBeanList != null && authorizeBeanList.size() >0){
			for (AuthorizeBean bean : authorizeBeanList) {
				if(StringUtil.isNotEmpty(bean.shxydm) && bean.shxydm.equals(taxId)){
					return true;
				}

				if(StringUtil.isNotEmpty(bean.nsrsbh) && bean.nsrsbh.equals(taxId)){
					return true;
				}
			}
		}

		if(taxCompanyBeanList != null && taxCompanyBeanList.size() > 0){
			for (TaxCompanyBean bean : taxCompanyBeanList) {
				if(StringUtil.isNotEmpty(bean.shxydm) && bean.shxydm.equals(taxId)){
					return true;
				}

				if(StringUtil.isNotEmpty(bean.gsnsrsbh) && bean.gsnsrsbh.equals(taxId)){
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 请求纳税人信息
	 */
	@Override
	public void requestQueryTaxpayerInfo(String qysbh) {
		// Stored before the request so that the permissions step can put it in the bundle.
		this.qysbh = qysbh;
		mView.get().iShowLoading(true);
		// getYhid falls back to the logged-in user's id when no id was passed in.
		mModel.requestQueryTaxpayerInfo(qysbh, getYhid());
		MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_taxpayer");
	}

	@Override
	public void iQueryTaxpayerInfoSuccess(TaxpayerInfo taxpayerInfo) {
		if (mView != null && mView.get() != null) {
			// An unavailable record ends the chain with a fixed error message instead of
			// requesting permissions.
			if (taxpayerInfo.isAvailable()) {
				this.taxpayerInfo = taxpayerInfo;
				requestPermissionsInfo();
			} else {
				mView.get().iShowLoading(false);
				iQueryTaxpayerInfoFailure("数据有误，请稍后重试。");
			}
		}
	}

	@Override
	public void iQueryTaxpayerInfoFailure(String message) {
		if (mView != null && mView.get() != null) {
			mView.get().iShowLoading(false);
			// A null or empty message is replaced by the generic service-error text.
			mView.get().showFailureDialog(StringUtil.isEmpty(message) ?
					"服务异常，请稍后再试" : message);
		}
	}

	@Override
	public void requestPermissionsInfo() {
		// Takes no arguments; the reply is joined with the taxpayerInfo stored by the previous
		// step.
		mModel.requestPermissionsInfo();
	}

	@Override
	public void iPermissionsInfoSuccess(List<PermissionsInfo> lists) {
		// A null list counts as a failure and ends with the generic service-error text.
		if (lists == null) {
			iPermissionsInfoFailure(null);
			return;
		}
		MobclickAgent.onEvent(BaseApplication.app, "guangdong_permissions_info_success");
		if (mView != null && mView.get() != null) {
			mView.get().iShowLoading(false);
			List<PermissionsInfo> filterList = new ArrayList<>();
			// Only entries whose sfxs is exactly "Y" and whose ty_bz is exactly "N" are kept;
			// empty or differently cased values drop out. The sort uses the natural ordering of
			// PermissionsInfo.
			for (PermissionsInfo info : lists) {
				if (StringUtil.isNotEmpty(info.sfxs) && StringUtil.isNotEmpty(info.ty_bz)
						&& info.sfxs.equals("Y")
						&& info.ty_bz.equals("N")) {
					filterList.add(info);
				}
			}
			//对列表进行排序
			Collections.sort(filterList);

			Bundle bundle = new Bundle();
			bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", "TYPE_EDIT");
			bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND", taxpayerInfo);
			// The cast works because filterList was built as an ArrayList. The bundle needs a
			// Serializable value, and the List type alone is not one.
			bundle.putSerializable("ACTIVITY_INTENT_TRANS_THREE", (ArrayList<PermissionsInfo>) filterList);
			bundle.putString("KEY_QYSBH", qysbh);
			bundle.putString("KEY_YHID", yhid);

			// The loading state is already hidden at this point. The new screen's result comes
			// back to CheckIdActivity.onActivityResult, which passes it to iStartParserResult.
			mView.get().openActivity(AcSwitchBean.obtain()
					.addActivity(NewAuthorizeActivity.class)
					.addBundle(bundle)
					.addRequestCode(2305));
		}
	}

	@Override
	public void iPermissionsInfoFailure(String message) {
		if (mView != null && mView.get() != null) {
			mView.get().iShowLoading(false);
			mView.get().showFailureDialog(StringUtil.isEmpty(message) ?
					"服务异常，请稍后再试" : message);
		}
		// Logged whether or not the view still exists.
		MobclickAgent.onEvent(BaseApplication.app, "guangdong_permissions_info_failure");
	}

	/**
	 *
	 * @return  yhid，为空时返回当前用户id
	 */
	public String getYhid() {
		// An empty passed id counts as absent.
		if (StringUtil.isNotEmpty(yhid)) {
			return yhid;
		}

		return UserInfoManager.getInstance().getUserID();
	}
}
