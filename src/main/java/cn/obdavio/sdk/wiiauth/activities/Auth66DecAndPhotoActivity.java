/*
 * Continues an identity check after the base class has decoded a card: it asks for a portrait
 * photo, uploads it together with the card data and reports the outcome. onCardDecoded stores the
 * decoded card and read image and shows the photo tips page. The tips button, once camera and
 * storage permissions pass, makes TakePhotoHelper take a photo; the helper gets this activity as
 * its listener and is fed onActivityResult, and the photo arrives in onSuccess as JPEG base64.
 * onSuccess posts the badge request, and its callback either reports at once in lite mode or shows
 * an AuthResultPage. The callback writes authSucceeded, networkFailed, defaultErrorCode and
 * abortMessage, which finishListener and exitListener read later, so readExtras must have set
 * authResp and certToken before onSuccess runs.
 */
package cn.obdavio.sdk.wiiauth.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.base.BaseCloudDecodeActivity;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthBadgeResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IDAuthBageDataBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.LvdtSuccPage;
import cn.obdavio.sdk.wiiauth.page.ReadIdCardBlePage;
import cn.obdavio.sdk.wiiauth.page.TakePictureTipsPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.ble.TakePhotoHelper;
import cn.obdavio.sdk.wiiauth.util.ble.TakePhotoHelper.TakePhotoListener;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 读取证件后需要拍照，简单模式下认证结果直接回传，标准模式下认证结果使用AuthResultPage展示
 */

public class Auth66DecAndPhotoActivity extends BaseCloudDecodeActivity implements TakePhotoListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Base64 image handed over by onCardDecoded; it is uploaded as the read image next to the
     * portrait.
     */
    protected String readImage;
    /**
     * Created lazily on the first tips-button click that passes the permission check, so
     * onActivityResult and release skip it while it is null.
     */
    TakePhotoHelper photoPicker;
    /**
     * Built once and reused, so a second decode switches back to the same page with the listener
     * already attached.
     */
    protected TakePictureTipsPage tipsPage;
    private BleCallback cardData;
    private IDAuthApplResp authResp;
    /**
     * Taken from the launch response in readExtras and attached to every result this activity
     * sends.
     */
    String certToken;
    /**
     * authSucceeded becomes true only when the badge request returns errorCode 0. networkFailed
     * becomes true only when that request fails, and it is never reset. Both fields decide what
     * the finish and exit handlers report.
     */
    boolean authSucceeded = false;
    boolean networkFailed = false;
    /**
     * Attached to the network-error dialog. Precedence: authSucceeded sends 10000, otherwise
     * networkFailed sends 10004, otherwise the stored defaultErrorCode is sent with abortMessage.
     */
    OnClickListener finishListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(authSucceeded) {
                AuthUtils.sendAuthResult(certToken, 10000);
            } else if(networkFailed) {
                AuthUtils.sendAuthResult(certToken, 10004);
            } else {
                AuthUtils.sendAuthResultWithMessage(certToken, Auth66DecAndPhotoActivity.this.defaultErrorCode, Auth66DecAndPhotoActivity.this.abortMessage);
            }

            Auth66DecAndPhotoActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Attached to the exit-confirm dialog. It ignores networkFailed and the stored error code:
     * after a badge response with errorCode 5, confirming exit sends 10005, not 5.
     */
    OnClickListener exitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(authSucceeded) {
                AuthUtils.sendAuthResult(certToken, 10000);
            } else {
                AuthUtils.sendAuthResult(certToken, 10005);
            }

            Auth66DecAndPhotoActivity.this.finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Each page puts DISABLE in its own slot and DISABLE_CLICK in the others. The slot order
     * follows the titles set in initViews. In lite mode the bar is hidden, so nothing is updated.
     */
    @Override
    public final void onPageShown(BasePage page) {
        if(!SdkConfig.isLiteMode()) {
            if(page instanceof ReadIdCardBlePage) {
                this.titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE_CLICK);
            } else if(page instanceof TakePictureTipsPage) {
                this.titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
            } else if(page instanceof LvdtSuccPage) {
                this.titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
            } else if(page instanceof AuthResultPage) {
                this.titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);
            }
        }

    }

    @Override
    public final void readExtras(Bundle extras) {
        super.readExtras(extras);
        // The chain below assumes the extras yield a response whose authorization info is
        // non-null.
        this.authResp = AuthUtils.getIdAuthResp(extras);
        this.certToken = this.authResp.getAuthorizInfo().getCertToken();
        Gson gson = new Gson();
        IDAuthApplResp resp = this.authResp;
        // The response is logged as JSON; for a non-null Gson the instanceof test holds, so the
        // NBSGsonInstrumentation branch is the one taken.
        Logger.log(new Object[]{!(gson instanceof Gson)? gson.toJson(resp):NBSGsonInstrumentation.toJson(gson, resp)});
    }

    @Override
    public final void initViews() {
        super.initViews();
        if(SdkConfig.isLiteMode()) {
            this.titleBar.setVisibility(View.GONE);
        } else {
            // The three titles, in order read card, face and result, define the slots that
            // onPageShown fills.
            this.titleBar.setTitles(this.titleBar.getResources().getText(R.string.wa_label_read_idcard).toString(), this.titleBar.getResources().getText(R.string.wa_get_face).toString(), this.titleBar.getResources().getText(R.string.wa_label_auth_result).toString());
            this.titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE_CLICK);
        }

        this.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Auth66DecAndPhotoActivity.this.showExitConfirm();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showExitConfirm() {
        // The only listener passed is exitListener, so a result is sent only through that
        // listener's click.
        this.showDialog(this.getString(R.string.wa_exit_auth_flow), null, null, this.exitListener, true, true);
    }

    @Override
    public final void release() {
        super.release();
        // Releasing the photo helper and dropping both listeners happens after the base release.
        if(this.photoPicker != null) {
            this.photoPicker.release();
        }

        this.exitListener = null;
        this.finishListener = null;
    }

    @Override
    public final void onCardDecoded(BleCallback cardData, String imageBase64) {
        // Card data and image are kept for onSuccess, which builds the upload from them.
        this.cardData = cardData;
        this.readImage = imageBase64;
        LoadingHelper.release();
        if(this.tipsPage == null) {
            this.tipsPage = new TakePictureTipsPage(this);
            this.tipsPage.setBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Camera and storage must both pass checkPermissions; otherwise this click
                    // does nothing further.
                    if(Auth66DecAndPhotoActivity.this.checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        if(Auth66DecAndPhotoActivity.this.photoPicker == null) {
                            Auth66DecAndPhotoActivity.this.photoPicker = new TakePhotoHelper(Auth66DecAndPhotoActivity.this, Auth66DecAndPhotoActivity.this);
                        }

                        Auth66DecAndPhotoActivity.this.photoPicker.takePhoto();
                    }

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        this.switchPage(this.tipsPage, true);
    }

    @Override
    public void onBackPressed() {
        this.showExitConfirm();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(this.photoPicker != null) {
            this.photoPicker.handleActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void onSuccess(String imageJpegBase64) {
        // The loading dialog stays up while the request is in flight; both callback branches
        // release it.
        LoadingHelper.getInstance(this, DialogConfig.getFactory()).setMessage(this.getString(R.string.wa_loading_default)).invoke();
        // The body combines the converted card info, the portrait, the read image, a fresh
        // verify-info bean, the authorization info from launch and collected device info.
        IdInfoEntity idInfo = AuthUtils.toIdInfoEntity(this.cardData);
        IDAuthBageDataBean badgeBean = new IDAuthBageDataBean();
        IDAuthBageDataBean.AuthData authData = new IDAuthBageDataBean.AuthData();
        authData.setIdInfo(idInfo);
        authData.setPortrait(imageJpegBase64);
        authData.setReadImg(this.readImage);
        badgeBean.setAuthData(authData);
        badgeBean.setSdkVerifInfo(new SdkVerifyInfoBean());
        badgeBean.setAuthorizInfo(this.authResp.getAuthorizInfo());
        badgeBean.setCollectionInfo(AuthUtils.buildCollectionInfo());
        String url = "https://auth.example/enc/apiauth/idauthbadge";
        // The JSON response is parsed into IDAuthBadgeResp and handed to the callback as an
        // Object, hence the cast.
        AuthApi.postJson(this, url, badgeBean, IDAuthBadgeResp.class, new ResultCallback() {
            @Override
            public void onSuccess(Object response, String encryptedResp, final int errorCode) {
                final IDAuthBadgeResp resp = (IDAuthBadgeResp) response;
                LoadingHelper.release();
                // Stored so the lite path below and finishListener can report this code and
                // message later; the message is null when no response object came back.
                Auth66DecAndPhotoActivity.this.defaultErrorCode = errorCode;
                Auth66DecAndPhotoActivity.this.abortMessage = resp != null?resp.getRetMessage(): null;
                // The flag is only ever set to true here, never cleared, so once the flag is set a
                // later nonzero code cannot undo it.
                if(errorCode == 0) {
                    Auth66DecAndPhotoActivity.this.authSucceeded = true;
                }

                // Lite mode reports immediately with the same precedence as finishListener.
                // Because networkFailed is never reset, a retry after an earlier failure that
                // returns errorCode 7 sends 10004, not 7.
                if(SdkConfig.isLiteMode()) {
                    if(Auth66DecAndPhotoActivity.this.authSucceeded) {
                        AuthUtils.sendAuthResult(Auth66DecAndPhotoActivity.this.certToken, 10000);
                    } else if(Auth66DecAndPhotoActivity.this.networkFailed) {
                        AuthUtils.sendAuthResult(Auth66DecAndPhotoActivity.this.certToken, 10004);
                    } else {
                        AuthUtils.sendAuthResultWithMessage(Auth66DecAndPhotoActivity.this.certToken, Auth66DecAndPhotoActivity.this.defaultErrorCode, Auth66DecAndPhotoActivity.this.abortMessage);
                    }

                    Auth66DecAndPhotoActivity.this.finish();
                } else {
                    AuthResultPage page = new AuthResultPage(Auth66DecAndPhotoActivity.this);
                    // In standard mode the result string and, for a nonzero code, the server
                    // message are shown on the result page.
                    page.setAuth66DecAndPicture(resp != null?resp.getResStr(): null);
                    if(errorCode != 0) {
                        page.setAuthFailReason(resp != null?resp.getRetMessage(): null);
                    }

                    page.setBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The button uses the captured errorCode and response, not the shared
                            // fields: errorCode 0 sends 10000, errorCode 3 sends 3 with the server
                            // message.
                            if(errorCode == 0) {
                                AuthUtils.sendAuthResult(Auth66DecAndPhotoActivity.this.certToken, 10000);
                            } else {
                                AuthUtils.sendAuthResultWithMessage(Auth66DecAndPhotoActivity.this.certToken, errorCode, resp != null?resp.getRetMessage(): null);
                            }

                            Auth66DecAndPhotoActivity.this.finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    Auth66DecAndPhotoActivity.this.switchPage(page, true);
                }

            }

            @Override
            public void onFailure(Exception exception) {
                // A failed request sets networkFailed and shows the network-error dialog; its
                // button runs finishListener, which sends 10004 unless authSucceeded is already
                // true.
                Logger.log(new Object[]{exception.getMessage()});
                Auth66DecAndPhotoActivity.this.networkFailed = true;
                LoadingHelper.release();
                Auth66DecAndPhotoActivity.this.showDialog(Auth66DecAndPhotoActivity.this.getString(R.string.wa_network_error), null, null, Auth66DecAndPhotoActivity.this.finishListener, false, false);
            }
        });
    }

    @Override
    public final void onError(String msg) {
        LoadingHelper.release();
        // The error message is shown with no click listener, so closing this dialog sends no
        // result.
        this.showDialog(msg, null, null, null, false, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation is covered.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
