/*
 * Handles a card decoded by the base class. It runs a safety check, converts the card data and
 * image into an IdInfoEntity, uploads it with the business token from the "authRequestContent"
 * parcelable, then reports a decode result and finishes. Every path after a decode reports 10000,
 * whatever the safety check or upload returns; the upload response is not inspected. Before any
 * decode, a confirmed exit reports 10005. Checker results are handed to the base class's handler
 * before any result is reported.
 */
package cn.obdavio.sdk.wiiauth.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BaseCloudDecodeActivity;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDInfoCheckResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.UploadingIDInfoRequestBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.ble.SafetyChecker;
import cn.obdavio.sdk.wiiauth.util.dkble.BleCallback;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class DecodeActivity extends BaseCloudDecodeActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Filled in loadData; onCardDecoded reads its business token, so loadData must run before a
     * card is decoded.
     */
    private AuthRequestContent authRequestContent;
    @Override
    public final void initViews() {
        super.initViews();
        setBackListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showExitDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The title bar is always hidden in this activity.
        titleBar.setVisibility(View.GONE);
    }

    private void showExitDialog() {
        showDialog(getString(R.string.wa_tips_exit_decode), null, null, exitListener, true, true);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Extras are not read here; loadData reads the nested "data" bundle instead.
     */
    @Override
    public final void readExtras(Bundle bundle) {

    }

    @Override
    public final void loadData() {
        super.loadData();
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("data");
        // The request content is a parcelable inside the "data" bundle extra, not a top-level
        // extra.
        authRequestContent = data.getParcelable("authRequestContent");

    }

    /**
     * Becomes true on the first decoded card and is never reset; it switches the exit code from
     * 10005 to 10000.
     */
    boolean started = false;
    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Exiting after a decode has started reports 10000 with no card data; before that, it
            // reports 10005.
            if(started) {
                AuthUtils.sendDecodeResult(10000, null, null);
            } else {
                AuthUtils.sendDecodeResult(10005, null, null);
            }
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public final void onPageShown(BasePage basePage) {

    }

    /**
     * Stays null until a safety check succeeds; it is shared by the posted runnables and the
     * upload callbacks.
     */
    IdInfoEntity idInfo;

    @Override
    public final void onCardDecoded(final BleCallback cardData, final String imageBase64) {
        // Set before the check starts, so an exit confirmed during the check reports 10000.
        started = true;
        LoadingHelper.getInstance(this, DialogConfig.getFactory())
                .setMessage(getString(R.string.wa_safety_checking_init)).invoke();
        // The checker is a singleton with a single callback field. Each decoded card replaces the
        // callback, so only the most recent one gets the result.
        SafetyChecker checker = SafetyChecker.SingletonHolder.getInstance();
        checker.callback = new SafetyChecker.SafetyCallback() {
            @Override
            public final void onSuccess() {
                // The work is posted to the base class's handler instead of being run inside the
                // checker callback.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        idInfo = AuthUtils.toIdInfoEntity(cardData);
                        // The decoded image, already Base64 text, is stored on the entity that is
                        // both uploaded and reported.
                        idInfo.setReadImg(imageBase64);
                        UploadingIDInfoRequestBean bean = new UploadingIDInfoRequestBean();
                        bean.setBusinessToken(authRequestContent.getBusinessToken());
                        bean.setSdkVerifyInfo(new SdkVerifyInfoBean());
                        bean.setAuthData(idInfo);
                        // The card data is reported whatever the upload result is.
                        AuthApi.postJson(DecodeActivity.this, "https://api.idauth.example/enc/apiauth/readcard", bean, IDInfoCheckResp.class, new ResultCallback() {
                            @Override
                            public final void onFailure(Exception e) {
                                LoadingHelper.release();
                                // Failure and success branches are the same: release the loading
                                // dialog, report 10000 with idInfo, and finish.
                                AuthUtils.sendDecodeResult(10000, null, idInfo);
                                finish();
                            }

                            @Override
                            public final void onSuccess(Object o, String message, int retCode) {
                                LoadingHelper.release();
                                AuthUtils.sendDecodeResult(10000, null, idInfo);
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public final void onFailure(String msg) {
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        LoadingHelper.release();
                        // idInfo is still whatever an earlier successful check set, or null if
                        // none has run, and that value is reported as is.
                        AuthUtils.sendDecodeResult(10000, null, idInfo);
                        finish();
                    }
                });

            }
        };
        // The callback is assigned above before the check starts, so it is in place when the
        // result comes back.
        checker.startCheck();
    }

    @Override
    public void onCreate(Bundle bundle) {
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
