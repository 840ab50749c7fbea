/*
 * Drives an auth page with no input step. loadData starts the inherited safety check once the
 * camera and storage permission check passes, and otherwise logs the failure and shows the
 * permission failure tip. The title bar has two steps, capture portrait and auth result, and
 * onPageShown swaps their states only when the result page appears.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.LvdtFailPage;
import cn.obdavio.sdk.wiiauth.page.LvdtSuccPage;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class GaAuth66Activity extends GaAuthBaseActivity {
    public NBSTraceUnit _nbs_trace;

    @Override
    public final void initViews() {
        super.initViews();
        // The two step titles come from string resources, in display order.
        titleBar.setTitleResources(R.string.wa_label_capture_portrait, R.string.wa_label_auth_result);
        // Starts at (DISABLE, DISABLE_CLICK). Only the result page swaps the states, see
        // onPageShown.
        titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
    }

    @Override
    public final void loadData() {
        super.loadData();
        // Both permissions are checked in one call. When that call returns false, the safety check
        // is not started.
        if (checkPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            startSafetyCheck();
        } else {
            // Logging and the fail tip are the only handling here. Nothing in this method retries
            // the check.
            Logger.d("start lvdt fail");
            showFailTips(getString(R.string.wa_init_sdk_fail_need_permission));
        }

    }

    @Override
    public final void onPageShown(BasePage page) {
        // The liveness fail and success pages keep the first step active. Only AuthResultPage
        // moves on to (DISABLE_CLICK, DISABLE). Other pages leave the title bar as it is.
        if (page instanceof LvdtFailPage) {
            // The fail and success pages set the same states as initViews, so reaching either of
            // them keeps the capture step current.
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (page instanceof LvdtSuccPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (page instanceof AuthResultPage) {
            // Only the result page moves the states to (DISABLE_CLICK, DISABLE).
            titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the super call here and in the lifecycle methods below.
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
