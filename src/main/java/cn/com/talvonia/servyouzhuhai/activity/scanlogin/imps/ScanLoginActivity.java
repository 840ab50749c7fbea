/*
 * Confirmation screen for a scan login: the sure button asks the presenter to send the request,
 * and the cancel text closes the screen. The presenter is created in the constructor and gets the
 * intent extras in onCreate. It then calls back into this view to show loading, show a failure
 * dialog or finish. The lifecycle overrides only wrap the base calls with NBS agent
 * instrumentation.
 */
package cn.com.talvonia.servyouzhuhai.activity.scanlogin.imps;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.ICtrlScanLogin;
import cn.com.talvonia.servyouzhuhai.activity.scanlogin.define.IViewScanLogin;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_scanlogin)
public class ScanLoginActivity extends TaxBaseActivity implements IViewScanLogin {

    public NBSTraceUnit _nbs_trace;

    private ICtrlScanLogin mPresent;

    @ViewFinder(value = R.id.tv_scanlogin_cancel, value2 = true)
    private TextView tv_scanlogin_cancel;

    @ViewFinder(value = R.id.btn_scanlogin_sure, value2 = true)
    private Button btn_scanlogin_sure;

    /**
     * Created here rather than in onCreate so the presenter exists before any lifecycle callback;
     * it keeps only a weak reference to this activity.
     */
    public ScanLoginActivity() {
        mPresent = new CtrlScanLoginImps(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initView();
        // Runs after super.onCreate, so the presenter may call finishActivity on an activity whose
        // base setup is done; a missing bean closes the screen at once.
        mPresent.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        onShowCenterTitle(com.example.servyouappzhuhai.R.string.title_scan_login);
    }

    @Override
    public void iInitViews(boolean isFromOnCreate) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base handler runs first, then the switch covers only the two views declared above;
        // other ids fall through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_scanlogin_sure:
                // The presenter shows loading itself and reports the outcome through
                // showFailureDialog or finishActivity.
                mPresent.requestScanlogin();
                break;

            case R.id.tv_scanlogin_cancel:
                finishActivity(AcFinishBean.obtain());
                break;

            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showFailureDialog(String msg) {
        // The dialog is skipped once the activity is finishing, which can happen when the reply
        // arrives after cancel or back.
        if (!isFinishing()) {
            TalvoniaAlertDialog alertDialog = new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR);
            alertDialog.setContent(msg);
            alertDialog.show();
        }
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
