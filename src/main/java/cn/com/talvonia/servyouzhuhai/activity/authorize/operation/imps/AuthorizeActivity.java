/*
 * Shows the list of authorization records and forwards list and add actions to a CtrlAuthorizeImp,
 * which it creates in its constructor. The controller calls back through IViewAuthorize to refresh
 * the list or show errors. Startup extras and results from child screens both go to the
 * controller, so the list content is decided there. Tapping a record's confirm button asks for
 * confirmation before requesting identification, its other button opens details, and the title's
 * add button opens the add flow. The remaining lifecycle overrides only wrap the base calls with
 * tracing hooks.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.operation.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.adapter.AuthorizeAdapter;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.ICtrlAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.operation.define.IViewAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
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

import java.util.List;

/**
 * Title: 岗位授权管理
 * Description: 岗位授权管理
 */
@ActivityFinder(R.layout.activity_authorize)
public class AuthorizeActivity extends TaxBaseActivity implements IViewAuthorize {

    public NBSTraceUnit _nbs_trace;
    @ViewFinder(R.id.lv_authorize)
    private ListView lv_authorize;
    private ICtrlAuthorize mCtrl;
    private AuthorizeAdapter mAdapter;
    /**
     * Must match the key passed to onShowTitleButton for the right button, since onMenuClick
     * compares against this field.
     */
    private final String MENU_ADD = "MENU_ADD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        // Runs after initView because parsing the extras pushes the list through
        // onRefreshAuthorizeList into mAdapter, which would otherwise still be null.
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public AuthorizeActivity(){
        // Built here rather than in onCreate so the controller exists before any lifecycle
        // callback; it keeps only a weak reference to this activity.
        mCtrl = new CtrlAuthorizeImp(this);
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_authorize);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return,TitleDirect.LEFT,TitleType.IMG,"MENU_CLOSE");
        onShowTitleButton(R.string.btn_authorize_add,TitleDirect.RIGHT,TitleType.TEXT,"MENU_ADD");
    }

    private void initView() {
        // Starts with no data; rows arrive only through onRefreshAuthorizeList.
        mAdapter = new AuthorizeAdapter(this,null,R.layout.item_authorize);
        mAdapter.setOnAuthorizeOperationListener(new AuthorizeAdapter.OnAuthorizeOperationListener() {
            @Override
            public void onOperationConfirm(final AuthorizeBean bean) {
                new TalvoniaAlertDialog(AuthorizeActivity.this, TalvoniaAlertDialog.CONFIRM)
                        .setContent("是否确认身份")
                        .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                            @Override
                            public void onClickPositive() {
                                // Only the positive button sends the request; dismissing the
                                // dialog leaves the record untouched.
                                mCtrl.requestIdentification(bean);
                            }
                        }).show();
            }

            @Override
            public void onOperationCancel(AuthorizeBean bean) {
                // Cancel does not revoke directly: it opens the record's details, and a revocation
                // reported back as ACTIVITY_RESULT_CODE_NEW_DETAIL removes the record from the
                // list.
                mCtrl.openNewDetails(bean);
            }
        });
        lv_authorize.setAdapter(mAdapter);
        //设置返回键默认返回
        setDefaultCloseAction(AcFinishBean
                .obtain()
                .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_AUTHORIZE));
    }

    @Override
    public void onMenuClick(String key) {
        // Base handling runs first; this method only adds the MENU_ADD case.
        super.onMenuClick(key);
        //添加信息
        if (key.equals(MENU_ADD)){
            mCtrl.openAddAuthorize();
        }
    }

    @Override
    public void onRefreshAuthorizeList(List<AuthorizeBean> authorizeBeanList) {
        mAdapter.setDataFresh(authorizeBeanList);
    }

    @Override
    public void showFailureDialog(String errorMsg) {
        // A failure can arrive after the user has left, so no dialog is shown once the activity is
        // finishing, since attaching one to a closing window can fail.
        if(!isFinishing()){
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    .setContent(errorMsg)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller handles ACTIVITY_RESULT_CODE_CHECK_ID (record added) and ACTIVITY_RESULT_CODE_NEW_DETAIL (record revoked).
        // Other results are ignored.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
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
