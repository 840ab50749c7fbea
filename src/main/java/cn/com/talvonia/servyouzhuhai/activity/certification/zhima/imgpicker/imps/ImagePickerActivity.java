/*
 * Lets the user supply a photo of the front of their ID card, from the camera or the gallery, and
 * then submits it along one of three entry paths. A CtrlImagePickerImp presenter, handed this
 * activity as its IViewImagePicker, parses the launch extras, receives every activity result,
 * checks readiness and performs the submit. The activity only reaches it back through initViews,
 * showLocalImage and nextButtonEnabled. Taps on the card area open a TakePictureWindow popup,
 * whose camera, album and cancel buttons also land in onClick. The camera path needs the runtime
 * CAMERA permission and retries itself from onRequestPermissionsResult once it is granted.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.ICtrlImagePicker;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.define.IViewImagePicker;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TakePictureWindow;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.manager.ImageCacheManager;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.HashMap;

/**
 * Lets the user pick or photograph the front of the ID card. The "form" extra (a
 * CtrlImagePickerImp.FROM_* value) decides which submit path the "next" button takes.
 */
@ActivityFinder(R.layout.activity_cert_imgpicker)
public class ImagePickerActivity extends TaxBaseActivity implements IViewImagePicker {

    public NBSTraceUnit _nbs_trace;

    /**
     * Shows the sample card image whose drawable id the presenter passes to initViews.
     */
    @ViewFinder(R.id.iv_cert_id_example)
    ImageView iv_cert_id_example;

    /**
     * Tapping this area is handled in onClick and opens the photo-source popup.
     */
    @ViewFinder(value = R.id.div_cert_front, value2 = true)
    ViewGroup div_cert_front;                   // 身份证正面图片

    @ViewFinder(R.id.iv_cert_front_show)
    ImageView iv_cert_front_show;               // 身份证正面图片，用于显示

    @ViewFinder(value = R.id.btn_imgdetail_next, value2 = true)
    View btn_imgdetail_next;                    // 按钮，"下一步"

    /**
     * Created on the first tap of the card area. takePhoto and the album and cancel branches call
     * it without a null check, so they rely on the popup having been shown first.
     */
    private TakePictureWindow mTaskPicWindow = null;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult acts only on this
     * value.
     */
    private int PERMISSION_CAMERA_REQUESTCODE = 6;

    // 从短信链接进入的页面。
    public static void startBySms(Activity mActivity, String zjhm, String zjlx, String certToken, int requestCode) {
        Intent intent = new Intent(mActivity, ImagePickerActivity.class);
        intent.putExtra("zjhm", zjhm);
        intent.putExtra("zjlx", zjlx);
        intent.putExtra("certTokenCTID", certToken);
        // Only the FROM_* values are handled by the next-button switch in onClick. Any other value makes
        // "next" do nothing.
        intent.putExtra("form", CtrlImagePickerImp.FROM_SMS);
        // The outcome is returned to the caller under the requestCode it chose.
        mActivity.startActivityForResult(intent, requestCode);
    }

    // 从个人信息进入的页面。
    public static void startByPersonalInformation(Activity mActivity, int requestCode) {
        // Only the entry path is passed; on this path the identity data is read later from the
        // logged-in user.
        Intent intent = new Intent(mActivity, ImagePickerActivity.class);
        intent.putExtra("form", CtrlImagePickerImp.FROM_PERSONAL_INFORMATION);
        mActivity.startActivityForResult(intent, requestCode);
    }

    // 从KX认证流程进入的页面。
    public static void startKXCert(Activity mActivity, int requestCode) {
        Intent intent = new Intent(mActivity, ImagePickerActivity.class);
        intent.putExtra("form", CtrlImagePickerImp.FROM_KX_CERT);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Built during field initialisation, before onCreate runs, so the presenter already exists
     * when initView hands it the extras.
     */
    private ICtrlImagePicker mPresent = new CtrlImagePickerImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Sets the title and close button, then lets the presenter read the launch extras.
        initView();
        new HashMap<String, String>().put("bzbs", "Y");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        onShowCenterTitle(R.string.title_image_detail);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // Every starter puts at least the "form" extra, so getExtras is not empty for launches
        // through these helpers.
        mPresent.iStartParserBundle(getIntent().getExtras());
    }

    @Override
    public void initViews(int id) {
        // ImageView honours these maximums only when adjustViewBounds is on; they cap the preview
        // at 850 by 420 pixels.
        iv_cert_front_show.setMaxHeight(420);
        iv_cert_front_show.setMaxWidth(850);
        iv_cert_id_example.setImageResource(id);

        // Shown every time initViews runs. It tells the user that the liveness check passed and
        // that the card front is still needed.
        new TalvoniaAlertDialog(this, TalvoniaAlertDialog.WARNING)
                .setContent("恭喜您通过活体身份信息认证，请上传身份证件正面照片完成后续实名认证流程！")
                .show();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.div_cert_front:       // 身份证的正面图片
                callLocalImage(ImageSubmitBean.SUBMIT_FRONT);
                break;

            // 弹窗
            case R.id.btn_take_photo:           // 弹窗上的"拍照"选项
                takePhoto();
                break;

            case R.id.btn_choose_photo:         // 弹窗上的"相册"选项
                // The gallery is tried first with ACTION_PICK. If no app handles it,
                // startActivityForResult throws and the GET_CONTENT picker is tried instead. Both
                // use request code 2306, so the presenter handles either in the same way.
                Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(intent_album, 2306);
                } catch (Exception e) {

                    try {
                        Intent openAlbumIntent = new Intent();
                        openAlbumIntent.setType("image/*");
                        openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(openAlbumIntent, 2306);
                    } catch (Exception e2) {
                        // Both stack traces are printed, and the toast appears only when neither
                        // picker could be started.
                        e.printStackTrace();
                        e2.printStackTrace();
                        iShowToast("启动相册失败");
                    }
                }

                // The popup is closed whether or not a picker was started.
                mTaskPicWindow.dismiss();
                break;

            case R.id.btn_cancel:               // 弹窗上的"取消"选项
                if (mTaskPicWindow.isShowing())
                    mTaskPicWindow.dismiss();
                break;

            case R.id.btn_imgdetail_next:       // 按钮，"下一步"
                // The presenter decides whether a photo is ready; if not, the tap does nothing.
                if (!mPresent.checkSubmitContent())
                    break;

                // The value comes from the "form" extra that the presenter parsed in initView.
                switch (mPresent.getFrom()) {
                    case CtrlImagePickerImp.FROM_SMS: // 来自"短信"跳转
                        mPresent.submitOfSms();
                        break;

                    case CtrlImagePickerImp.FROM_PERSONAL_INFORMATION: // 来自"个人信息"跳转
                        // The stored role may be absent; the gender field is then sent as an empty
                        // string.
                        final CertRole certRole = LocalStorageUtil.getCertRole();

                        // On this path a new CTID certification runs with the logged-in user's
                        // details. The photo is submitted only after it succeeds, using the token
                        // it returns.
                        CTIDCertUtil ctidCertUtil = new CTIDCertUtil(this, UserInfoManager.getInstance().onGetTCG());
                        PeopleDetailBean peopleDetailBean = new PeopleDetailBean(UserInfoManager.getInstance().getName(),
                                UserInfoManager.getInstance().getCardIdNumber(),
                                UserUtil.getZJLXdm(),
                                UserUtil.getZjyxqz(),
                                UserUtil.getCsrq(),
                                certRole != null ? certRole.getXb() : "", "");
                        // Only the success callback is implemented here, so a failed certification
                        // submits nothing.
                        ctidCertUtil.startCert(true, peopleDetailBean, new CTIDCertUtil.CTIDCertListener() {
                            @Override
                            public void certSuccess(String certToken, CertCTIDResultBean certCTIDResultBean) {
                                mPresent.submitOfPersonalInformation(UserInfoManager.getInstance()
                                        .getCardIdNumber(), UserUtil.getZJLXdm(), certToken);
                            }
                        });
                        break;

                    case CtrlImagePickerImp.FROM_KX_CERT: // 来自"KX认证流程"跳转
                        mPresent.submitOfKXCert();
                        break;
                }

                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        try {
            // Without the permission this returns before the dismiss at the end. The popup stays
            // open while the prompt or settings dialog is shown, and the retry from
            // onRequestPermissionsResult closes it.
            if (!isHaveCameraPermission()) {
                return;
            }
            Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera app writes the full-size photo to this file, whose path comes from the
            // presenter's createUidPath.
            File file = FileUtil.getFile(mPresent.createUidPath());
            takeIntent.putExtra("autofocus", true);       // 自动对焦
            takeIntent.putExtra(MediaStore.EXTRA_SHOW_ACTION_ICONS, false);
            takeIntent.putExtra("orientation", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {        //7.0.以上的系统
                Uri contentUri = FileProvider.getUriForFile(BaseApplication.app,
                        BaseApplication.app.getPackageName() + ".fileProvider", file);

                takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            } else {
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            // Request code 2305 keeps camera results apart from gallery results (2306) when the
            // presenter parses them.
            startActivityForResult(takeIntent, 2305);
        } catch (Exception e) {
            // A failure whose message mentions an Android permission gets a hint to enable it in
            // settings; any other failure gets a generic message.
            if (e.getMessage() != null && e.getMessage().contains("android.permission")) {
                ToastTools.showToast("请在系统设置中打开拍照等权限");
            } else {
                ToastTools.showToast("图片寻找失败");
            }
        }
        mTaskPicWindow.dismiss();
    }

    /**
     * Returns true only when CAMERA is already granted. A false result means a system prompt or
     * the settings dialog has just been started.
     */
    private Boolean isHaveCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial. Both cases start a system request; after an earlier
            // denial the settings dialog is shown instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraSettingDialog();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUESTCODE);
            }
            return false;
        }
        return true;
    }

    private void showCameraSettingDialog() {
        new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM)
                .setContent("该功能需要您开启相机授权才能使用。请在设置-应用-广东税务-权限中开启相机权限。")
                .setConfrimText("去设置")
                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        // Opens this app's details page in system settings, where the user can
                        // grant the camera permission by hand.
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.parse("package:" + getPackageName()));

                        startActivity(localIntent);
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUESTCODE) {
            // Checks the actual permission state rather than grantResults, then calls takePhoto
            // again, which now passes its permission check. A plain denial, where the rationale
            // flag is true, does nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // A permanent denial answers the request at once without a prompt; only the
                // settings screen can grant the permission then.
                showCameraSettingDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including cancelled ones, goes to the presenter, which tells camera
        // results from gallery results by request code.
        mPresent.iStartParserResult(requestCode, resultCode, data);
    }

    private void callLocalImage(int type) {
        if (mTaskPicWindow == null)
            mTaskPicWindow = new TakePictureWindow(this, this);

        // Reuses the one popup instance on later taps.
        mTaskPicWindow.onShow();
    }

    @Override
    public void showLocalImage(ImageSubmitBean imageSubmitBean) {

        // A missing bean or an empty local path ends with a toast, and the preview stays
        // unchanged.
        if (imageSubmitBean == null || StringUtil.isEmpty(imageSubmitBean.localPath)) {
            iShowToast("获取本地图片失败");
            return;
        }

        // Only the front side is handled; other types are ignored.
        switch (imageSubmitBean.type) {
            case ImageSubmitBean.SUBMIT_FRONT:        // 正面
                // Loads the local file into the preview, with the add icon as placeholder, then
                // hides the tips so the photo shows.
                ImageCacheManager.getInstance().loadImageUrl(
                        iv_cert_front_show, imageSubmitBean.localPath, R.drawable.ic_cert_imageselect_add);
                hideAddView(iv_cert_front_show);
                break;
        }
    }

    @Override
    public void nextButtonEnabled(boolean enable) {
        // Guarded so that a presenter call made while the button is not bound does no harm.
        if (btn_imgdetail_next != null)
            btn_imgdetail_next.setEnabled(enable);
    }

    // 隐藏tips，显示照片
    private void hideAddView(View view) {
        // Relies on the layout putting the tips group as the first child of the preview's parent.
        // If that child is not a ViewGroup, nothing is hidden.
        ViewGroup view_front_show = (ViewGroup) view.getParent();
        if (view_front_show.getChildAt(0) instanceof ViewGroup)
            view_front_show.getChildAt(0).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the superclass calls with
        // performance-tracing hooks and add no behaviour.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
