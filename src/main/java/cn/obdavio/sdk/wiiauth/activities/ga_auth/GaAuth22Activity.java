/*
 * Drives an auth page whose first step is an InputRzmPage. The value entered there is stored in
 * the inherited authDataBean. Once the camera permission check passes, the inherited safety check
 * starts. The title bar shows two steps, and onPageShown swaps their states as the input, liveness
 * and result pages appear. Back hides the on-screen keyboard before it leaves the page.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.base.BasePage;
import cn.obdavio.sdk.wiiauth.voiceprompt.ValueCallback2;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.InputRzmPage;
import cn.obdavio.sdk.wiiauth.page.LvdtFailPage;
import cn.obdavio.sdk.wiiauth.page.LvdtSuccPage;
import cn.obdavio.sdk.wiiauth.widget.TitleBar.TitleTextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class GaAuth22Activity extends GaAuthBaseActivity {
    public NBSTraceUnit _nbs_trace;
    private InputRzmPage rzmPage;

    @Override
    public final void initViews() {
        super.initViews();
        // Only two titles are passed. The third slot is null.
        titleBar.setTitles(getString(R.string.wa_label_check_rzm), getString(R.string.wa_label_capture_portrait),
                null);
        titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
    }

    @Override
    public final void loadData() {
        super.loadData();
        hideMoreButton();
        // The page is built once and kept. A repeated loadData reuses it and its tips, and only
        // the listener and controller are set again.
        if (rzmPage == null) {
            rzmPage = new InputRzmPage(this);
            rzmPage.setTips(getString(R.string.wa_input_eight_rzm));
        }
        rzmPage.skipConfirm();
        rzmPage.setNextListener(new ValueCallback2<String>() {
            @Override
            public void onResult(String authCode) {
                // The code is stored before the permission check, so it is kept even when the
                // check fails and the safety check does not start.
                authDataBean.setAuthCode(authCode);
                if (checkPermissions(new String[]{Manifest.permission.CAMERA})) {
                    startSafetyCheck();
                }
            }
        });
        // The input page gets the inherited keyboard helper, which onBackPressed also consults.
        rzmPage.setController(keyboardHelper);
        switchPage(rzmPage, false);
    }

    @Override
    public final void onPageShown(BasePage page) {
        // The input page keeps the step states at (DISABLE, DISABLE_CLICK). Liveness and result
        // pages swap them to (DISABLE_CLICK, DISABLE). Other pages leave the title bar as it is.
        if (page instanceof InputRzmPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE, TitleTextView.DISABLE_CLICK);
        } else if (page instanceof LvdtFailPage || page instanceof LvdtSuccPage || page instanceof AuthResultPage) {
            titleBar.setTitleStates(TitleTextView.DISABLE_CLICK, TitleTextView.DISABLE);
        }
    }

    @Override
    public void onBackPressed() {
        // While the keyboard is shown, Back only hides it. A second Back goes to the base class.
        if (keyboardHelper != null && keyboardHelper.keyboardShown) {
            keyboardHelper.hide();
        } else {
            super.onBackPressed();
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
