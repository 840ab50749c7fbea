/*
 * Runs a photo-based identity check: a tips page asks for a photo, TakePhotoHelper takes it once
 * camera and storage permissions are granted, and the photo is posted with the application's ID
 * and authorization info. The server's answer is then reported against certToken and the activity
 * finishes. readExtras must run before the other steps, since certToken and authApplResp come only
 * from the extras bundle. The flags authSuccess and networkFailed are set by the network callback
 * and decide which code the exit and failure dialogs send. In lite mode the title bar is hidden
 * and the result is reported at once instead of on a result page.
 */
package cn.obdavio.sdk.wiiauth.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.base.BasePageActivity;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthBadgeResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IDAuthBageDataBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.TakePictureTipsPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.ble.TakePhotoHelper;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * The activity is its own TakePhotoHelper listener, so the photo outcome arrives in onSuccess or
 * onError below.
 */
public class Auth66PhotoActivity extends BasePageActivity implements TakePhotoHelper.TakePhotoListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Set in readExtras; its ID info and authorization info are copied into the upload request in
     * onSuccess.
     */
    private IDAuthApplResp authApplResp;
    protected TakePictureTipsPage takePictureTipsPage;
    /**
     * Key for every result this activity reports; fixed once readExtras has run.
     */
    String certToken;
    /**
     * Becomes true only when the server returns retCode 0 and is never reset; once true, both exit
     * listeners report 10000.
     */
    boolean authSuccess = false;
    /**
     * Set only by the upload's onFailure; it makes failExitListener send 10004 instead of the
     * server's code and message.
     */
    boolean networkFailed = false;

    @Override
    public final void readExtras(Bundle bundle) {
        super.readExtras(bundle);
        authApplResp = AuthUtils.getIdAuthResp(bundle);
        // Assumes the response carries authorization info, because certToken is read from it with
        // no null check.
        certToken = authApplResp.getAuthorizInfo().getCertToken();
    }

    @Override
    public final void onPageShown(BasePage basePage) {
        // In lite mode initViews hides the title bar, so there are no title states to update.
        if(SdkConfig.isLiteMode()) {
            return;
        }
        // The two title entries swap states between the tips page and the result page: the entry
        // for the page on screen gets DISABLE and the other gets DISABLE_CLICK.
        if (basePage instanceof TakePictureTipsPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (basePage instanceof AuthResultPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);
        }
    }

    @Override
    public final void initViews() {
        super.initViews();
        if(SdkConfig.isLiteMode()) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setTitleResources(R.string.wa_get_face, R.string.wa_label_auth_result);
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        }
        // The title bar's back button leads to the same exit confirmation as the hardware back
        // key.
        setBackListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showExitDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public final void loadData() {
        super.loadData();
        // The page and its click listener are built once; a later loadData call reuses them and
        // only switches back to the page.
        if (takePictureTipsPage == null) {
            takePictureTipsPage = new TakePictureTipsPage(this);
            takePictureTipsPage.setBtnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // When checkPermissions returns false, this click does nothing more.
                    if (checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Created on the first permitted click and kept, so onActivityResult and
                        // release can reach the same helper.
                        if (cameraHelper == null) {
                            cameraHelper = new TakePhotoHelper(Auth66PhotoActivity.this, Auth66PhotoActivity.this);
                        }
                        cameraHelper.takePhoto();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        switchPage(takePictureTipsPage, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the helper. If no helper was ever created, code 10003 is reported instead,
        // and the activity is not finished here.
        if(cameraHelper != null) {
            cameraHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            AuthUtils.sendAuthResult(certToken, 10003);
        }
    }

    private void showExitDialog() {
        // Confirming the dialog runs exitFlowListener.
        showDialog(getString(R.string.wa_exit_auth_flow), null, null, exitFlowListener, true, true);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Handles the network-error dialog. The code is chosen in order: 10000 if the server already
     * returned success, 10004 if the upload failed, otherwise the stored server code and message.
     * For example, a reply with retCode 2001 and message "m" leads to
     * sendAuthResultWithMessage(certToken, 2001, "m").
     */
    View.OnClickListener failExitListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (authSuccess) {
                AuthUtils.sendAuthResult(certToken, 10000);
            } else {
                if(networkFailed) {
                    AuthUtils.sendAuthResult(certToken, 10004);
                } else {
                    AuthUtils.sendAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
                }
            }
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Handles a user-confirmed exit: 10000 if the server already returned success, otherwise
     * 10005, whether or not a network error happened.
     */
    View.OnClickListener exitFlowListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (authSuccess) {
                AuthUtils.sendAuthResult(certToken, 10000);
            } else {
                AuthUtils.sendAuthResult(certToken, 10005);
            }
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Null until the first click with permissions granted.
     */
    TakePhotoHelper cameraHelper;

    @Override
    public final void release() {
        super.release();
        // The helper may never have been created if no photo was requested.
        if (cameraHelper != null) {
            cameraHelper.release();
        }

    }

    @Override
    public final void onSuccess(String photo) {
        LoadingHelper.getInstance(Auth66PhotoActivity.this, DialogConfig.getFactory())
                .setMessage(getString(R.string.wa_loading_default)).invoke();
        IDAuthBageDataBean idAuthBageDataBean = new IDAuthBageDataBean();
        IDAuthBageDataBean.AuthData authData = new IDAuthBageDataBean.AuthData();
        authData.setIdInfo(authApplResp.getIdInfo());
        authData.setPortrait(photo);
        idAuthBageDataBean.setAuthData(authData);
        idAuthBageDataBean.setSdkVerifInfo(new SdkVerifyInfoBean());
        idAuthBageDataBean.setAuthorizInfo(authApplResp.getAuthorizInfo());
        // The request also carries a fresh SdkVerifyInfoBean and the collection info built by
        // AuthUtils.
        idAuthBageDataBean.setCollectionInfo(AuthUtils.buildCollectionInfo());
        AuthApi.postJson(this, "https://api.idauth.example/enc/apiauth/idauthbadge", idAuthBageDataBean, IDAuthBadgeResp.class, new ResultCallback() {
            @Override
            public final void onFailure(Exception e) {
                // The flag is set before the dialog appears, so its failExitListener reports
                // 10004.
                networkFailed = true;
                LoadingHelper.release();
                showDialog(getString(R.string.wa_network_error), null, null, failExitListener, false, false);
            }

            @Override
            public final void onSuccess(Object response, String message, int retCode) {
                IDAuthBadgeResp resp = (IDAuthBadgeResp) response;
                LoadingHelper.release();
                // The code and message are kept in shared fields so that failExitListener can
                // report them later; a null response leaves abortMessage null.
                defaultErrorCode = retCode;
                abortMessage = resp == null ? null : resp.getRetMessage();
                // Only 0 counts as success; any other code leaves authSuccess unchanged.
                if (retCode == 0) {
                    authSuccess = true;
                }

                // In lite mode no result page is shown; the result is reported at once.
                if(SdkConfig.isLiteMode()) {
                    // Same code choice as failExitListener, but it uses this response's retCode
                    // directly.
                    if(authSuccess) {
                        AuthUtils.sendAuthResult(certToken, 10000);
                    } else {
                        if(networkFailed) {
                            AuthUtils.sendAuthResult(certToken, 10004);
                        } else {
                            AuthUtils.sendAuthResultWithMessage(certToken,retCode, abortMessage);
                        }
                    }
                    finish();
                } else {
                    // A new result page is built for each response; it shows resStr, and it shows
                    // the server message as the failure reason only when retCode is nonzero.
                    final AuthResultPage authResultPage = new AuthResultPage(Auth66PhotoActivity.this);
                    authResultPage.setAuth66InputAndPicture(resp != null ? resp.getResStr() : null);
                    if (0 != retCode) {
                        authResultPage.setAuthFailReason(resp != null ? resp.getRetMessage() : null);
                    }
                    authResultPage.setBtnListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The button reports the retCode and message captured from this
                            // response, not the shared fields.
                            if (retCode == 0) {
                                AuthUtils.sendAuthResult(certToken, 10000);
                            } else {
                                AuthUtils.sendAuthResultWithMessage(certToken,retCode, resp != null ? resp.getRetMessage() : null);
                            }
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    switchPage(authResultPage, true);
                }
            }
        });
    }

    @Override
    public final void onError(String message) {
        // Releases any loading dialog and shows the helper's message. No listener is passed, so
        // nothing here reports a result or finishes.
        LoadingHelper.release();
        showDialog(message, null, null, null, false, true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing hooks wrap each lifecycle call. The begin call comes before super and the end
        // call after it, so the measured span covers the super call.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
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
