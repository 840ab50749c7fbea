/*
 * Runs the controller side of an identity-photo submission step. It reads the person record from
 * the opening bundle and records one local image path per image type as camera or gallery results
 * come back. On submit it checks that the SUBMIT_ALL and SUBMIT_FRONT images are both present
 * before passing them to the model. The model answers through requestSubmitSuccess or
 * requestSubmitFailure, which update the weakly held view. createUidPath must run before the
 * camera is launched, because a RESULT_OK capture uses the path it stored in mLastPath.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define.ICtrlImageDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define.IModelImageDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.define.IViewImageDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.manager.TimeManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.CheckUserInfoOperations;
import cn.com.talvonia.servyouzhuhai.comon.tools.TakePictureUtils;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtrlImageDetailImp extends SYBaseController implements ICtrlImageDetail {
	private IModelImageDetail mModel;
	/**
	 * The view is held weakly so the controller does not keep it alive; the two async callbacks
	 * return early when it has been cleared.
	 */
	private WeakReference<IViewImageDetail> mView;
	private PeopleDetailBean mPeopleDetailBean;
	/**
	 * Keyed by image type, so a later pick for the same type replaces the earlier one and at most
	 * one image per type is submitted.
	 */
	private HashMap<Integer,ImageSubmitBean> imgHash;
	/**
	 * Holds the path most recently handed out by createUidPath; a camera RESULT_OK takes its image
	 * from here.
	 */
	private String mLastPath;
	/**
	 * Set at construction; requestSubmitSuccess subtracts it from the end time.
	 */
	private long openTime;

	public CtrlImageDetailImp(IViewImageDetail view) {
		mView = new WeakReference<>(view);
		mModel = new ModelImageDetailImp(this);
		imgHash = new HashMap<>();
		openTime = System.currentTimeMillis();
	}

	@Override
	public void iStartParserBundle(Bundle bundle) {
		super.iStartParserBundle(bundle);
		// A missing bundle or a missing serializable extra finishes the activity instead, and
		// mPeopleDetailBean stays null.
		if (bundle != null && bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST") != null) {
			mPeopleDetailBean = (PeopleDetailBean) bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
		} else {
			mView.get().finishActivity(AcFinishBean.obtain());
		}
	}

	@Override
	public String createUidPath() {
		// Each call appends a new random name and overwrites mLastPath, so only the latest path is
		// seen by a later capture result.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Talvonia/imagecache/";
		path += RandomUtil.getUnicode();
		mLastPath = path + ".jpg";
		return mLastPath;
	}

	@Override
	public void iStartParserResult(int requestCode, int resultCode, Intent data,int imgType) {
		super.iStartParserResult(requestCode, resultCode, data);
		// 2305: camera capture, 2306: gallery pick
		if (requestCode == 2305) {
			// On RESULT_OK the camera result carries no path of its own, so the stored mLastPath
			// is used.
			if (resultCode == Activity.RESULT_OK) {
				ImageSubmitBean beanLocal = new ImageSubmitBean(imgType,mLastPath);
				imgHash.put(imgType, beanLocal);
				mView.get().showLocalImage(beanLocal);
			} else if (resultCode == 254) {
				if (data != null && data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST") != null) {
					ImageSubmitBean beanLocal = new ImageSubmitBean(imgType,data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
					imgHash.put(imgType, beanLocal);
					mView.get().showLocalImage(beanLocal);
				}
			}
		} else if (requestCode == 2306) {
			// When no path is returned, the map and the view stay unchanged.
			String pathGallery = TakePictureUtils.choosePhotoResult(data);
			if (pathGallery != null) {
				ImageSubmitBean beanLocal = new ImageSubmitBean(imgType,pathGallery);
				imgHash.put(imgType, beanLocal);
				mView.get().showLocalImage(beanLocal);
			}
		}
	}


	@Override
	public void requestSumbit() {
		List<ImageSubmitBean> list = new ArrayList<>();
		// Each failed check shows a toast and re-enables the next button before returning, so the
		// user can retry. SUBMIT_ALL is checked first, so when both images are missing only its
		// toast appears. The list is built in the order SUBMIT_ALL, then SUBMIT_FRONT.
		if(!imgHash.containsKey(ImageSubmitBean.SUBMIT_ALL)){
			ToastTools.showToast(R.string.tip_image_detail_all_empty);
			mView.get().nextButtonEnabled(true);
			return;
		}else{
			if(!StringUtil.isEmpty(imgHash.get(ImageSubmitBean.SUBMIT_ALL).localPath)){
				list.add(imgHash.get(ImageSubmitBean.SUBMIT_ALL));	
			}else{
				ToastTools.showToast(R.string.tip_image_detail_all_empty);
				mView.get().nextButtonEnabled(true);
				return;
			}
		}
		if(!imgHash.containsKey(ImageSubmitBean.SUBMIT_FRONT)){
			ToastTools.showToast(R.string.tip_image_detail_front_empty);
			mView.get().nextButtonEnabled(true);
			return;
		}else{
			if(!StringUtil.isEmpty(imgHash.get(ImageSubmitBean.SUBMIT_FRONT).localPath)){
				list.add(imgHash.get(ImageSubmitBean.SUBMIT_FRONT));
			}else{
				ToastTools.showToast(R.string.tip_image_detail_front_empty);
				mView.get().nextButtonEnabled(true);
				return;
			}
		}
		// The next button is left as it is here; the success and failure callbacks re-enable it.
		mView.get().iShowLoading(true);
		//统计
		MobclickAgent.onEvent(BaseApplication.app,"guangdong_click_cert");
		HashMap<String,String> map=new HashMap<>();
		map.put("bzbs","Y");
		mModel.requestSubmit(mPeopleDetailBean, list);
	}

	@Override
	public void requestSubmitFailure(String msg) {
		if(mView==null||mView.get()==null){
			return;
		}
		mView.get().iShowLoading(false);
		mView.get().nextButtonEnabled(true);
		mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
	}

	@Override
	public void requestSubmitSuccess(ConfirmSubmit submit) {
		//统计
		MobclickAgent.onEvent(BaseApplication.app,"guangdong_cert_success");
		long endTime=System.currentTimeMillis();

		HashMap<String,String> map=new HashMap<>();
		map.put("bzbs","Y");
		int t=(int)(endTime-openTime)/1000;

		HashMap<String,String> map1=new HashMap<>();
		map1.put("bzbs","T");
		long peopleDetailEvent= TimeManager.getInstance().getOpenPeopleDetail();
		t=(int)(endTime-peopleDetailEvent)/1000;

		// A failure while saving the certification data is only printed, so the view below is
		// still updated. When onSaveCertStatus returns false, a CheckUserInfoOperations task is
		// run.
		try {
			UserInfoManager.getInstance().onSaveCertInfo(submit);
			boolean havcertsuccess=UserInfoManager.getInstance().onSaveCertStatus(submit.xm,submit.zjhm,submit.smxxid);
			if (!havcertsuccess) {
				OperationsManager.getInstance().RunTask(new CheckUserInfoOperations());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The view may be gone by the time the async result arrives; the saved data above is kept
		// either way.
		if(mView==null||mView.get()==null){
			return;
		}
		mView.get().iShowLoading(false);
		mView.get().nextButtonEnabled(true);
		mView.get().showSuccessDialog();
	}
}
