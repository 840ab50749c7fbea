/*
 * Final liveness step of an id-auth flow. readExtras keeps the application response from the
 * extras and copies its cert token into the inherited certToken. onAuthSuccess, given the liveness
 * output, uploads the face data and hack parameters together with that response through AuthApi.
 * The upload's outcome sets inherited state (networkFailed, defaultErrorCode, abortMessage,
 * authSucceeded) before the network-error dialog or showAuthResult appears. The lifecycle and key
 * overrides only bracket the superclass calls with instrumentation calls.
 */
package cn.obdavio.sdk.wiiauth.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BaseLvdtAuthActivity;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Liveness for the id modes 18 and 66: takes the application response (extra "idAuthAppResp"),
 * runs the liveness and submits the face with the id data to idauthdata.
 */
public class Auth66Activity extends BaseLvdtAuthActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Set in readExtras and sent whole with the upload in onAuthSuccess, so readExtras must have
     * run first.
     */
    private IDAuthApplResp idAuthApplResp;

    @Override
    public final void readExtras(Bundle bundle) {
        idAuthApplResp = AuthUtils.getIdAuthResp(bundle);
        // The extras must carry the response, because its authorization info is read here with no
        // null check.
        certToken = idAuthApplResp.getAuthorizInfo().getCertToken();
    }

    @Override
    public final void onAuthSuccess(byte[] faceData, byte[] validationData, String hackParams) {
        // The superclass handling runs first, then the loading indicator covers the upload.
        super.onAuthSuccess(faceData, validationData, hackParams);
        showLoading(getString(R.string.wa_loading_default));
        AuthApi.postIdAuthData(this, idAuthApplResp, faceData, hackParams, new ResultCallback() {
            @Override
            public final void onFailure(Exception e) {
                // The loading indicator is released on both outcomes before any dialog or result
                // is shown.
                LoadingHelper.release();
                // A transport failure is flagged for the base class and answered with the
                // network-error dialog, whose button goes to the inherited resultClickListener.
                networkFailed = true;
                showDialog(getString(R.string.wa_network_error), null, null, resultClickListener, false, false);
            }

            @Override
            public final void onSuccess(Object resp, String message, int retCode) {
                IDAuthDataResp idAuthDataResp = (IDAuthDataResp) resp;
                LoadingHelper.release();
                // The return code is kept for every outcome, and only 0 sets authSucceeded. For
                // example, retCode 3 stores 3 in defaultErrorCode and leaves authSucceeded as it
                // was. A null response still reaches showAuthResult, with a null abortMessage and
                // a null result string.
                defaultErrorCode = retCode;
                abortMessage = idAuthDataResp == null ? null : idAuthDataResp.getRetMessage();
                if (retCode == 0) {
                    authSucceeded = true;
                }
                showAuthResult(idAuthDataResp == null ? null : idAuthDataResp.getResStr());
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the traced span includes the base class's
        // creation work.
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
