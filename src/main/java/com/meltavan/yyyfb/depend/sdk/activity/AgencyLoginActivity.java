/*
 * Runs the agency face login. The request parameter arrives as a Parcelable under the intent key
 * param, and the inherited liveness check supplies a Base64 face image. The parameter is then sent
 * through ApiManage.agencyLogin. Each outcome becomes a DependResult<LoginResult> passed to
 * CredibleAuthSDK.getInstance().response, followed by finish(). The outcomes are a missing
 * parameter, a failed or cancelled check, an unparsed response, a request error or success. The
 * lifecycle overrides only wrap the super calls with NBS tracing calls.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependMessage;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.LoginResult;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.ResponseUtil;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * auth login
 */
public class AgencyLoginActivity extends LiveDetectTransitionActivity {
    public NBSTraceUnit _nbs_trace;

    private AgencyLoginParam param;

    @Override
    protected void initIntentData() {
        // A null here is caught in initData, which must run after this so that param is already
        // set.
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        if (param == null) {
            // Failure results still carry an empty LoginResult rather than null data.
            DependResult<LoginResult> dependResult = new DependResult<>();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new LoginResult();
            CredibleAuthSDK.getInstance().response(dependResult);
            finish();
        } else {
            // The result arrives later through liveDetectSuccess or liveDetectFail.
            detect();
        }
    }

    /**
     * Codes and messages come straight from the base class: the cancel or missing-result messages,
     * or the parsed detection error.
     */
    @Override
    public void liveDetectFail(int errorCode, String msg) {
        DependResult<LoginResult> dependResult = new DependResult<>();
        dependResult.code = errorCode;
        dependResult.msg = msg;
        dependResult.data = new LoginResult();
        CredibleAuthSDK.getInstance().response(dependResult);
        finish();
    }

    @Override
    public void liveDetectSuccess(String liveImage) {
        // The Base64 image is written into the parameter object before it is sent, so the request
        // carries the face picture.
        param.face_picture = liveImage;
        ApiManage.getInstance().agencyLogin(param, new RxStringListener() {
            @Override
            public void onNext(String response) {
                LoginResult data = ResponseUtil.getDatagram(response, new TypeToken<LoginResult>() {
                }.getType());
                // A null from getDatagram is reported as HTTP_RESPONSE_EXCEPTION, so the SUCCESS
                // code is sent only with parsed data.
                if (data == null) {
                    DependResult<LoginResult> dependResult = new DependResult<>();
                    dependResult.code = DependMessage.HTTP_RESPONSE_EXCEPTION.getCode();
                    dependResult.msg = DependMessage.HTTP_RESPONSE_EXCEPTION.getMsg();
                    dependResult.data = new LoginResult();
                    CredibleAuthSDK.getInstance().response(dependResult);
                    finish();
                } else {
                    DependResult<LoginResult> dependResult = new DependResult<>();
                    dependResult.code = DependMessage.SUCCESS.getCode();
                    dependResult.msg = DependMessage.SUCCESS.getMsg();
                    dependResult.data = data;
                    CredibleAuthSDK.getInstance().response(dependResult);
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                DependResult<LoginResult> dependResult = new DependResult<>();
                // The cast requires the error to be an ApiFailedException; its code and message
                // become the result.
                dependResult.code = ((ApiFailedException) e).getCode();
                dependResult.msg = e.getMessage();
                dependResult.data = new LoginResult();
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, and the create-end call follows it, so the work
        // done in super falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // getClass().getName() reports the runtime class to the agent.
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
        // onStart and onStop report to the application state monitor, which receives the class
        // name on each start and stop.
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
