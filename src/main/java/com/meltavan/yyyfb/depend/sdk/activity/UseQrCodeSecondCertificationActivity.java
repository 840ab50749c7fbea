/*
 * Performs a second certification keyed by a QR code. A UseQrCodeSecondCertificationParam from the
 * intent is checked, detect() runs when it is present, and the captured picture is put into
 * face_picture and sent with ApiManage.useQrCodeSecondCertification. Every outcome is a raw
 * DependResult whose data is a bare new Object(). Each one is delivered once to
 * CredibleAuthSDK.response before finish() closes the activity.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependMessage;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 使用二维码二次认证
 */
public class UseQrCodeSecondCertificationActivity extends LiveDetectTransitionActivity {
    public NBSTraceUnit _nbs_trace;

    //参数
    private UseQrCodeSecondCertificationParam param;

    @Override
    protected void initIntentData() {
        param = getIntent().getParcelableExtra("param");
    }

    @Override
    protected void initData() {
        // Without a param the capture is skipped, and the app immediately receives
        // PARAM_EXCEPTION.
        if (param == null){
            //参数异常
            DependResult dependResult = new DependResult();
            dependResult.code = DependMessage.PARAM_EXCEPTION.getCode();
            dependResult.msg  = DependMessage.PARAM_EXCEPTION.getMsg();
            dependResult.data = new Object();
            CredibleAuthSDK.getInstance().response(dependResult);
            finish();
        }else {
            //拍照
            detect();
        }
    }

    @Override
    public void liveDetectFail(int code, String msg) {
        DependResult dependResult = new DependResult();
        // The detector's code and message are passed to the app as they are.
        dependResult.code = code;
        dependResult.msg  = msg;
        dependResult.data = new Object();
        CredibleAuthSDK.getInstance().response(dependResult);
        finish();
    }

    @Override
    public void liveDetectSuccess(String picture) {
        // The picture must be stored before the request is made, since the param object is what
        // gets sent.
        param.face_picture = picture;
        //使用二维码二次认证
        ApiManage.getInstance().useQrCodeSecondCertification(param, new RxStringListener() {
            @Override
            public void onNext(String response) {
                //成功回调应用
                DependResult dependResult = new DependResult();
                // Any call to onNext is reported as SUCCESS; the response content plays no part.
                dependResult.code = DependMessage.SUCCESS.getCode();
                dependResult.msg  = DependMessage.SUCCESS.getMsg();
                dependResult.data = new Object();
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }
            @Override
            public void onError(Throwable e) {
                // The code is read from the ApiFailedException that this listener is expected to
                // receive, and the text from the throwable's message.
                ApiFailedException apiFailedException = (ApiFailedException) e;
                DependResult dependResult = new DependResult();
                dependResult.code = apiFailedException.getCode();
                dependResult.msg  = e.getMessage();
                dependResult.data = new Object();
                CredibleAuthSDK.getInstance().response(dependResult);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starting the trace before super.onCreate places the base class setup inside the trace.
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
