/*
 * Hosts the photo-upload screen and hands every decision to a presenter built in the constructor,
 * which calls back through the view methods here to draw the grid, show progress, report errors or
 * close the screen. On create, the presenter reads the launch intent and then any saved state; on
 * save, it writes its state back out. Tapping the add cell opens a picture window whose gallery
 * and camera buttons start external activities. Their results come back in onActivityResult and go
 * unchanged to the presenter. The NBS calls wrap the lifecycle and input methods for tracing.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.adapter.PhotoSubmitAdapter;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.ICtrlScanSubmit;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.define.IViewScanSubmit;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.view.LoadingWindow;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.TakePictureWindow;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.util.List;

@ActivityFinder(R.layout.activity_scansubmit)
public class NewScanSubmitActivity extends TaxBaseActivity implements IViewScanSubmit {

    public NBSTraceUnit _nbs_trace;

    @ViewFinder(R.id.tv_scansubmit_warning)
    private View tv_scansubmit_warning;
    @ViewFinder(R.id.upload_nine_gridView)
    private GridView upload_nine_gridView;

    private PhotoSubmitAdapter mAdapter = null;
    private ICtrlScanSubmit mPresent = null;
    private TakePictureWindow mTaskPicWindow = null;
    private LoadingWindow mProgressDialog = null;

    public NewScanSubmitActivity() {
        // The presenter is created here, before onCreate, so it already exists when the first
        // lifecycle and menu callbacks reach it; it receives this activity as its view.
        mPresent = new CtrlScanSubmitImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, so the timing covers the whole creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initView();
        // Intent extras are parsed first and saved state is restored second, so after a recreation
        // the saved values are applied last.
        mPresent.parserExtra(getIntent());
        if (savedInstanceState != null) {
            mPresent.restoreState(savedInstanceState);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresent.saveState(outState);
    }

    private void initView() {
        onShowCenterTitle(R.string.title_scan_upload);
        // The tags given here come back as the title argument of onMenuClick; this class acts only
        // on the submit tag.
        onShowTitleButton(R.drawable.ic_close, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        onShowTitleButton(R.string.submit, TitleDirect.RIGHT, TitleType.TEXT, "submit");
    }

    @Override
    public void onMenuClick(String title) {
        super.onMenuClick(title);
        if (title.equals("submit")) {
            mPresent.sumbitPhotos();
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            // The right title view also leads to sumbitPhotos, the same as the submit menu tag.
            case R.id.tv_title_right: {
                mPresent.sumbitPhotos();
                break;
            }
            case R.id.btn_cancel: {
                // mTaskPicWindow is only created in the adapter's add-photo callback, so these
                // window buttons rely on that callback having run first.
                if (mTaskPicWindow.isShowing()) {
                    mTaskPicWindow.dismiss();
                }
                break;
            }
            case R.id.btn_choose_photo: {
                // 激活系统图库
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Gallery pick uses request code 2306; the code comes back in onActivityResult and
                // is passed to the presenter.
                this.startActivityForResult(pickIntent, 2306);
                mTaskPicWindow.dismiss();
                break;
            }
            case R.id.btn_take_photo: {
                // Any exception while building the target file or the camera intent shows a toast,
                // and the window is still dismissed afterwards.
                try {
                    // 激活相机
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 存放照片的文件
                    File file = FileUtil.getFile(mPresent.createUidPath());
                    // 添加Extra
                    cameraIntent.putExtra("autofocus", true);
                    // Besides EXTRA_OUTPUT, these extras are plain keys passed to whatever camera
                    // app handles the intent.
                    cameraIntent.putExtra("showActionIcons", false);
                    cameraIntent.putExtra("orientation", 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        // 7.0使用FileProvider
                        Uri imageUri = FileProvider.getUriForFile(
                                BaseApplication.app,
                                BaseApplication.app.getPackageName() + ".fileProvider",
                                file);
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // 添加Extra
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    }else {
                        // Before Android 7.0 the camera app can be given the file URI directly.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(file));
                    }
                    // Camera capture uses request code 2305, which is forwarded to the presenter
                    // like the gallery code.
                    this.startActivityForResult(cameraIntent,
                            2305);
                } catch (Exception e) {
                    ToastTools.showToast("图片寻找失败");
                }
                mTaskPicWindow.dismiss();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void iShowGridView(List<PhotoBean> list) {
        // A null list is ignored, so the grid and warning keep their last state.
        if (list != null) {
            // The adapter and its listeners are set up on the first call only; later calls just
            // swap its data.
            if (mAdapter == null) {
                mAdapter = new PhotoSubmitAdapter(this,
                        list,
                        R.layout.item_submit_grid);
                mAdapter.onSetSumbitPhotoClickListener(new PhotoSubmitAdapter.ISumbitPhotoClickListener() {
                    @Override
                    public void onSubmitPhotoClick() {
                        // The picture window is created on the first tap and reused after that.
                        if (mTaskPicWindow == null) {
                            mTaskPicWindow = new TakePictureWindow(NewScanSubmitActivity.this, NewScanSubmitActivity.this);
                        }
                        mTaskPicWindow.onShow();
                    }
                });
                mAdapter.onSetSumbitPhotoLongClickListener(new PhotoSubmitAdapter.ISumbitPhotoLongClickListener() {
                    @Override
                    public void onSubmitPhotoLongClick(final PhotoBean bean) {
                        // A long press asks for confirmation, and the presenter deletes the photo
                        // only on the positive button.
                        new TalvoniaAlertDialog(NewScanSubmitActivity.this, TalvoniaAlertDialog.CONFIRM)
                                .setContent("是否删除图片?")
                                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        mPresent.deletePhoto(bean);
                                    }
                                })
                                .show();
                    }
                });
                upload_nine_gridView.setAdapter(mAdapter);
            } else {
                mAdapter.onResetData(list);
            }

            // The warning shows only when the list holds more than one entry; for example, a size
            // of 1 hides it and a size of 2 shows it. INVISIBLE keeps its layout space.
            if (list.size() > 1) {
                tv_scansubmit_warning.setVisibility(View.VISIBLE);
            } else {
                tv_scansubmit_warning.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request or result code, goes to the presenter, which receives
        // the request code set when the activity was started.
        mPresent.iActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void iShowProgress(boolean show) {
        // The loading window is created on the first call even when asked to hide, so dismiss
        // always has an instance.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingWindow(this);
        }
        if (show) {
            mProgressDialog.onShow();
        } else {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void iErrorPrompt(Object msg) {
        // An Integer goes to the int overload of showToast and a String to the String overload;
        // null and other types show nothing.
        if (msg != null) {
            if (msg instanceof Integer) {
                ToastTools.showToast(((Integer) msg).intValue());
            } else if (msg instanceof String) {
                ToastTools.showToast((String) msg);
            }
        }
    }

    @Override
    public void iSwitchToFronPage() {
        finish();
    }

    @Override
    public void showFailureDialog(String msg) {
        // No dialog is built while the activity is finishing, since a window cannot be shown on an
        // activity that is going away.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    .setContent(msg)
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps the super call between NBS begin and end hooks, so the
        // timing covers only the framework work.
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
