/*
 * Shows a final authentication result and reports it to the SDK's result channels when the user
 * leaves. readExtras copies the token, result string, return code and message from the launch
 * bundle into fields. onStart builds an AuthResultPage from those fields and switches to it. The
 * page button, the title back listener and the system back key all go through finishWithResult,
 * which sends the outcome through both AuthUtils paths and then finishes the activity.
 */
package cn.obdavio.sdk.wiiauth.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.base.BasePageActivity;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * 展示认证结果页，退出时回传认证结果
 */

public class Auth64ResultActivity extends BasePageActivity {
    public NBSTraceUnit _nbs_trace;
    private String certToken;
    private String resStr;
    /**
     * Stays 0 when the bundle has no return-code key, and finishWithResult treats 0 as success.
     */
    private int retCode;
    private String retMsg;

    @Override
    public final void readExtras(Bundle extras) {
        if(extras.containsKey("auth64ResultCertToken")) {
            this.certToken = extras.getString("auth64ResultCertToken");
        }

        if(extras.containsKey("auth64ResultResStr")) {
            this.resStr = extras.getString("auth64ResultResStr");
        }

        if(extras.containsKey("auth64ResultRetCode")) {
            // The 10003 fallback applies only when the key exists but does not map to an int
            // value; a missing key leaves retCode at 0.
            this.retCode = extras.getInt("auth64ResultRetCode", 10003);
        }

        if(extras.containsKey("auth64ResultRetMsg")) {
            this.retMsg = extras.getString("auth64ResultRetMsg");
        }

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // A new page is built on every start, so coming back from the stopped state switches to a
        // fresh page built from the same fields.
        AuthResultPage page = new AuthResultPage(this);
        page.setAuth64Result(this.resStr);
        // A failure reason is set on the page only for a nonzero code.
        if(this.retCode != 0) {
            page.setAuthFailReason(this.retMsg);
        }

        page.setBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Auth64ResultActivity.this.finishWithResult();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        this.switchPage(page, false);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // The title bar is hidden on this screen, and title-area back is routed through
        // finishWithResult below so leaving always reports a result.
        this.titleBar.setVisibility(View.GONE);

        this.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Auth64ResultActivity.this.finishWithResult();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Code 0 sends 10000 with the token through both result calls. Any other code sends that code
     * and retMsg through both; for example, retCode 7 with message "x" reports 7 and "x" once per
     * call. Each invocation sends again.
     */
    private void finishWithResult() {
        if(this.retCode == 0) {
            AuthUtils.sendAuthResult(this.certToken, 10000);
            AuthUtils.sendNiaAuthResult(this.certToken, 10000);
        } else {
            AuthUtils.sendAuthResultWithMessage(this.certToken, this.retCode, this.retMsg);
            AuthUtils.sendNiaAuthResultWithMessage(this.certToken, this.retCode, this.retMsg);
        }

        this.finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called here; the activity is closed by finishWithResult after the result is
        // sent.
        this.finishWithResult();
    }

    @Override
    public final void onPageShown(BasePage page) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
