/*
 * Drives the ID photo step for three entry points, chosen by the from value read from the launch
 * bundle. The bundle, or the static KXUtil.bean for KX certification, supplies the document type
 * and number, which choose the sample image; without them the activity is closed. Picker results
 * set pickedImage, and a submit sends it through the model, whose success callback starts the
 * supplement request. The final outcome, or a failed first submission, opens
 * SupplementIDPhotoResultActivity, and its reply decides whether this screen finishes; from,
 * pickedImage and the identity fields are shared by these steps.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.update.imps.SupplementIDPhotoResultActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IModelImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IViewImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.TakePictureUtils;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.RandomUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;

import java.lang.ref.WeakReference;

public class CtrlImagePickerImp extends SYBaseController implements ICtrlImagePicker {

    public static final String KEY_FROM = "form"; // 0短信认证；1个人信息页面；2快薪认证

    public static final String KEY_ZJHM = "zjhm";

    public static final String KEY_ZJLX = "zjlx";

    public static final String KEY_CERT_TOKEN_CTID = "certTokenCTID";

    public static final int FROM_SMS = 0;

    public static final int FROM_PERSONAL_INFORMATION = 1;

    public static final int FROM_KX_CERT = 2;

    private IModelImagePicker mModel;

    /**
     * Held weakly, so each use calls get(); only turnToSupplementIDPhotoResultActivity checks the
     * result for null.
     */
    private WeakReference<IViewImagePicker> mView;

    private ImageSubmitBean pickedImage = null;

    /**
     * Path from the latest createUidPath; the 2305 RESULT_OK branch takes the photo from here, not
     * from the intent.
     */
    private String mLastPath;

    private String zjhm;

    private String zjlx;

    /**
     * Sent with the ctid requests and passed on to supplementIDPhoto; not used for KX
     * certification.
     */
    private String certTokenCTID;

    /**
     * Stays -1 until iStartParserBundle reads the bundle; -1 matches no case in
     * turnToSupplementIDPhotoResultActivity, so no result page would open.
     */
    private int from = -1;

    public CtrlImagePickerImp(IViewImagePicker view) {
        this.mView = new WeakReference<>(view);
        this.mModel = new ModelImagePickerImpl(this);
    }

    @Override
    public String createUidPath() {
        String imagePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/Talvonia/imagecache/";
        // Each call builds a new file name from RandomUtil.getUnicode under the image cache folder
        // and remembers it, so it must run before the photo is taken for the 2305 RESULT_OK branch
        // to find the file.
        imagePath = imagePath + RandomUtil.getUnicode();
        mLastPath = imagePath + ".jpg";
        return mLastPath;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        if (bundle == null) {
            mView.get().finishActivity(AcFinishBean.obtain());
            return;
        }
        // A missing key counts as SMS. FROM_PERSONAL_INFORMATION has no case, so nothing is read
        // and initView is not called; the identity fields stay null until
        // submitOfPersonalInformation sets them.
        from = bundle.getInt(KEY_FROM, FROM_SMS);
        switch (from) {
            case FROM_SMS:
                zjhm = bundle.getString(KEY_ZJHM);
                zjlx = bundle.getString(KEY_ZJLX);
                certTokenCTID = bundle.getString(KEY_CERT_TOKEN_CTID);
                initView(zjlx, zjhm);
                break;
            case FROM_KX_CERT:
                // If the shared bean is null, no sample image is set and the activity stays open.
                final KXRZPeopleDetailBean bean = KXUtil.bean;
                if (bean != null) {
                    initView(bean.zjlx, bean.zjhm);
                }
                break;
        }
    }

    private void initView(String zjlx, String zjhm) {
        // Both values are required, otherwise the activity closes. Type codes 201, 210, 237 and
        // 238 each pick their own sample drawable; any other non-empty code passes 0.
        if (!StringUtil.isEmpty(zjhm) && !StringUtil.isEmpty(zjlx)) {
            int image = 0;
            if (TextUtils.equals(zjlx, "201")) {
                image = R.drawable.ic_idcard_front;
            } else if (TextUtils.equals(zjlx, "210")) {
                image = R.drawable.cert_gatx;
            } else if (TextUtils.equals(zjlx, "237")) {
                image = R.drawable.cert_gajz;
            } else if (TextUtils.equals(zjlx, "238")) {
                image = R.drawable.cert_twjz;
            }
            mView.get().initViews(image);
        } else {
            mView.get().finishActivity(AcFinishBean.obtain());
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // For request code 2305, RESULT_OK uses mLastPath, result code 254 uses the path in the
        // ACTIVITY_INTENT_TRANS_FIRST extra, and any other result keeps the previous pickedImage.
        if (requestCode == 2305) {
            if (resultCode == Activity.RESULT_OK) {
                pickedImage = new ImageSubmitBean(ImageSubmitBean.SUBMIT_FRONT, mLastPath);
                mView.get().showLocalImage(pickedImage);
            } else if (resultCode == 254) {
                if (data != null) {
                    String path = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                    if (path != null) {
                        pickedImage = new ImageSubmitBean(ImageSubmitBean.SUBMIT_FRONT, data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST"));
                        mView.get().showLocalImage(pickedImage);
                    }
                }
            }
        } else if (requestCode == 2306) {
            // resultCode is not checked here; a null path from TakePictureUtils.choosePhotoResult
            // leaves pickedImage unchanged.
            String path = TakePictureUtils.choosePhotoResult(data);
            if (path != null) {
                pickedImage = new ImageSubmitBean(ImageSubmitBean.SUBMIT_FRONT, path);
                mView.get().showLocalImage(pickedImage);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 10016) {
            boolean isReUpload = data.getBooleanExtra(SupplementIDPhotoResultActivity.IS_AGAIN_UPLOAD, false);
            if (!isReUpload) {
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(Activity.RESULT_OK));
            }
        }
    }

    @Override
    public boolean checkSubmitContent() {
        if (pickedImage == null) {
            ToastTools.showToast(R.string.tip_image_detail_front_empty);
            return false;
        }
        return true;
    }

    @Override
    public void submitOfSms() {
        // checkSubmitContent must have passed first, since pickedImage is dereferenced below.
        mView.get().iShowLoading(true);
        mModel.requestSubmitCTID("ctid", zjhm, pickedImage.localPath, zjlx, certTokenCTID, null);//申请临时身份id
    }

    @Override
    public void submitOfKXCert() {
        mView.get().iShowLoading(true);
        // Unlike submitOfSms, the identity and rxzp come from KXUtil.bean rather than the bundle
        // fields, and no cert token is sent; KXUtil.bean and pickedImage must both be non-null
        // here.
        final String zjlx = KXUtil.bean.zjlx;
        final String zjhm = KXUtil.bean.zjhm;
        final String rxzp = KXUtil.bean.rxzp;
        mModel.requestSubmitCTID("kxrz", zjhm, pickedImage.localPath, zjlx, null, rxzp);//申请临时身份id
    }

    @Override
    public void submitOfPersonalInformation(String zjhm, String zjlx, String certTokenCTID) {
        mView.get().iShowLoading(true);
        // Stored because resultSumbitSuccess later passes this certTokenCTID to supplementIDPhoto.
        this.zjhm = zjhm;
        this.zjlx = zjlx;
        this.certTokenCTID = certTokenCTID;
        mModel.requestSubmitCTID("ctid", zjhm, pickedImage.localPath, this.zjlx, this.certTokenCTID, null);//申请临时身份id
    }

    @Override
    public void resultSumbitSuccess(String certToken) {
        // Second step of the submission: the token returned by the first request becomes
        // submitResult. For SMS or personal information the stored certTokenCTID goes with type
        // ctid; for KX certification the rxzp from KXUtil.bean goes with kxrz.
        if (from != FROM_KX_CERT) {
            mModel.supplementIDPhoto("ctid", certTokenCTID, certToken, null);
        } else {
            final String rxzp = KXUtil.bean.rxzp;
            mModel.supplementIDPhoto("kxrz", null, certToken, rxzp);
        }
    }

    @Override
    public void resultSubmitFailure(String msg) {
        // msg is not shown; the failure is reported on the result page instead.
        turnToSupplementIDPhotoResultActivity(false);
    }

    private void turnToSupplementIDPhotoResultActivity(boolean isSuccess) {
        // If the view has been collected, nothing happens. The view must be an Activity for the
        // casts below; each case opens the result page with request code 10016.
        if (mView.get() != null) {
            mView.get().iShowLoading(false);
            switch (from) {
                case FROM_SMS:
                    // SMS and KX pass REAL_NAME_AUTHENTICATION and personal information passes SUPPLEMENT. All use request code
                    // 10016, which iStartParserResult handles.
                    SupplementIDPhotoResultActivity.start((Activity) mView.get(), SupplementIDPhotoResultActivity.REAL_NAME_AUTHENTICATION, isSuccess, 10016);
                    break;
                case FROM_PERSONAL_INFORMATION:
                    SupplementIDPhotoResultActivity.start((Activity) mView.get(), SupplementIDPhotoResultActivity.SUPPLEMENT, isSuccess, 10016);
                    break;
                case FROM_KX_CERT:
                    SupplementIDPhotoResultActivity.start((Activity) mView.get(), SupplementIDPhotoResultActivity.REAL_NAME_AUTHENTICATION, isSuccess, 10016);
                    break;
            }
        }
    }

    @Override
    public void supplementIDPhotoSuccess() {
        turnToSupplementIDPhotoResultActivity(true);
    }

    @Override
    public void supplementIDPhotoFailure() {
        turnToSupplementIDPhotoResultActivity(false);
    }

    @Override
    public int getFrom() {
        // Returns -1 until the bundle has been parsed.
        return from;
    }
}
