/*
 * Screen where the user types a taxpayer identification number to start an authorization. It owns
 * a controller, and the controller builds its own model. A click goes from this view to the
 * controller and then to the network model. Replies come back through the controller as a loading
 * state, an error dialog or a jump to the new-authorization screen. That screen's result returns
 * here and is passed to the controller, which may close this one. The lifecycle overrides only
 * wrap the superclass calls with tracing hooks.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.ICtrlCheckId;
import cn.com.talvonia.servyouzhuhai.activity.authorize.checkid.define.IViewCheckId;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.NotEmptyFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * @describe 授权-输入纳税人识别号
 */

@ActivityFinder(R.layout.activity_check_id)
public class CheckIdActivity extends TaxBaseActivity implements IViewCheckId {

    public NBSTraceUnit _nbs_trace;

    /**
     * Built in the field initializer with this activity as the view. The controller holds the
     * activity only through a weak reference and creates the model itself.
     */
    private ICtrlCheckId mCtrl = new CtrlCheckIdImp(this);

    /**
     * widgets
     */
    @ViewFinder(value = R.id.btn_check_id_next, value2 = true)
    private Button btn_check_id_next;
    @ViewFinder(R.id.et_authorize_id)
    private EditText et_authorize_id;


    /**
     * others
     */
    private String authorize_id;

    private TalvoniaAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the extras are parsed, so the whole
        // setup is timed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        // The extras may be null. The controller then has no passed user id or cache flag, but it
        // still loads the company list that checkRepeat scans.
        if (getIntent() != null) {
            mCtrl.iStartParserBundle(getIntent().getExtras());
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_checkid);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG,
                "MENU_CLOSE");
    }

    private void initView() {
        // Ties the next button to the id field through a not-empty filter.
        new EnnableMeditor(btn_check_id_next).bind(et_authorize_id, new NotEmptyFilter());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_check_id_next:
                // The value is trimmed, so whitespace-only input counts as empty and never starts
                // a request. The trimmed value is what the controller stores and later passes on
                // as KEY_QYSBH.
                authorize_id = et_authorize_id.getText().toString().trim();
                if (StringUtil.isNotEmpty(authorize_id)) {
                    mCtrl.requestQueryTaxpayerInfo(authorize_id);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded. The controller acts only on ACTIVITY_RESULT_CODE_NEW_AUTHORIZE and hands the
        // returned intent back up.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void showFailureDialog(String message) {
        // A network reply can arrive after the user has left the screen. No dialog is shown on a
        // finishing activity, so none is attached to a closing window.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    .setContent(message)
                    .show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are only reported to tracing; the superclass keeps the actual handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override keeps the superclass call between its tracing begin and end hooks,
     * so the order only decides what gets timed.
     */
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
