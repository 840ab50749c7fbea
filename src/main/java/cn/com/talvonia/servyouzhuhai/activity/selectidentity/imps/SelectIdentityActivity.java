/*
 * Shows the screen where the user chooses between the personal identity and one of the bound
 * companies, and forwards each choice to an ICtrlSelectIdentity controller. The constructor
 * creates the controller with this activity as its view. onCreate builds the title and views, then
 * hands the intent extras to the controller. The company list arrives through onInitForceSelect or
 * onInitSelect and later onRefreshCompanyList; all three update the list and switch between the
 * search-plus-list layout and the empty layout. Clicks, confirm dialogs and the title menu send
 * select, delete and authorize actions to the controller, and activity results are passed on to it
 * as well.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.imps;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.selectcompany.adapter.CompanyAdapter;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.ICtrlSelectIdentity;
import cn.com.talvonia.servyouzhuhai.activity.selectidentity.define.IViewSelectIdentity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.device.DeviceInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.view.EditTextWithDelete;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 选择个人/企业身份
 */
@ActivityFinder(R.layout.activity_select_identity)
public class SelectIdentityActivity extends TaxBaseActivity implements IViewSelectIdentity, CompanyAdapter.OnDeleteCompanyListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Both buttons are handled in onClick by their ids.
     */
    @ViewFinder(value = R.id.btn_select_personal, value2 = true)
    private Button btn_select_personal;

    @ViewFinder(value = R.id.btn_select_company, value2 = true)
    private Button btn_select_company;

    @ViewFinder(R.id.tv_personal_name)
    private TextView tv_personal_name;

    @ViewFinder(R.id.tv_personal_id)
    private TextView tv_personal_id;

    @ViewFinder(R.id.et_search)
    private EditTextWithDelete et_search;

    @ViewFinder(R.id.lv_select_identity)
    private ListView lv_select_identity;

    @ViewFinder(R.id.layout_search)
    private ViewGroup layout_search;

    @ViewFinder(R.id.layout_list_empty)
    private View layout_list_empty;

    /**
     * Key of the right title button. It is registered in initTitle, matched in onMenuClick and
     * switched on or off by onSetMenuAuthorizeEnabled.
     */
    private final String MENU_AUTHORIZE = "MENU_AUTHORIZE";
    private CompanyAdapter mAdapter;
    private ICtrlSelectIdentity mCtrl;
    /**
     * Horizontal resolution, element 0 of getResolution, which is given to the adapter.
     */
    private int screenWidth;

    public SelectIdentityActivity() {
        // Created in the constructor, so the controller exists before onCreate runs.
        mCtrl = new CtrlSelectIdentityImp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // initTitle must run before the controller parses the bundle, because it creates mAdapter,
        // which the list callbacks use without a null check.
        initTitle();
        initView();
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_select_identity);
        onShowTitleButton(R.string.btn_bind_company_authorize, TitleDirect.RIGHT, TitleType.TEXT, MENU_AUTHORIZE);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = DeviceInfo.getInstance().getResolution(windowManager)[0];
        // The adapter starts with a null list; data arrives later through setDataFresh.
        mAdapter = new CompanyAdapter(this, null, R.layout.item_company_select, screenWidth, true);
    }

    private void initView() {
        tv_personal_name.setText(UserInfoManager.getInstance().getName());
        // The card number is shown only after passing through StringTools.encryptIdNumber.
        tv_personal_id.setText(StringTools.encryptIdNumber(UserInfoManager.getInstance().getCardIdNumber()));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mAdapter != null) {
                    // The full current text is passed to setScreen after every edit, including
                    // deletion down to an empty string.
                    mAdapter.setScreen(s.toString());
                }
            }
        });
    }

    /**
     * 不允许返回键关闭页面，必须操作
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onInitForceSelect(List<TaxCompanyBean> mList, IRole role) {
        // In the forced variant the title changes, no return button is added, and the name and
        // card number shown are taken from role, replacing the UserInfoManager values set in
        // initView.
        onShowCenterTitle(R.string.title_choose_company_complete);
        mAdapter.setDataFresh(mList);
        mAdapter.setOnDeleteCompanyListener(this);
        lv_select_identity.setAdapter(mAdapter);
        //列表显示
        checkCompanys(mList);
        tv_personal_name.setText(role.getName());
        tv_personal_id.setText(StringTools.encryptIdNumber(role.getCardIdNumber()));
    }

    @Override
    public void onInitSelect(List<TaxCompanyBean> mList) {
        // The non-forced variant adds a left image button keyed "MENU_CLOSE". onMenuClick here
        // does not match that key, so handling it is left to super.onMenuClick.
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        mAdapter.setDataFresh(mList);
        mAdapter.setOnDeleteCompanyListener(this);
        lv_select_identity.setAdapter(mAdapter);
        //列表显示
        checkCompanys(mList);
    }

    /**
     * 判断查询列表是否显示
     *
     * @param mList
     */
    private void checkCompanys(List<TaxCompanyBean> mList) {
        // When ListUtil.isEmpty reports the list empty, the search box and company button are
        // hidden and only the empty layout shows. Otherwise the reverse applies.
        if (ListUtil.isEmpty(mList)) {
            layout_search.setVisibility(View.GONE);
            btn_select_company.setVisibility(View.GONE);
            layout_list_empty.setVisibility(View.VISIBLE);
        } else {
            layout_search.setVisibility(View.VISIBLE);
            btn_select_company.setVisibility(View.VISIBLE);
            layout_list_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshCompanyList(List<TaxCompanyBean> mList) {
        // Visibility is updated before the adapter data, and the adapter is refreshed only if it
        // exists.
        checkCompanys(mList);
        if (mAdapter != null)
            mAdapter.setDataFresh(mList);
    }

    @Override
    public void onDeleteCompany(final TaxCompanyBean company) {
        new TalvoniaAlertDialog(SelectIdentityActivity.this, TalvoniaAlertDialog.CONFIRM)
                .setContent("是否解除绑定")
                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        // Unbinding is requested only after the user confirms. The company is
                        // captured as final so the dialog callback can use it.
                        mCtrl.requestDeleteCompany(company);
                    }
                })
                .show();
    }

    @Override
    public void onSetMenuAuthorizeEnabled(boolean enabled) {
        onTitleButtonEnabled(MENU_AUTHORIZE, enabled);
    }

    @Override
    public void onMenuClick(String key) {
        // The base class handles the key first; only MENU_AUTHORIZE is acted on here.
        super.onMenuClick(key);
        if (key.equals(MENU_AUTHORIZE)) {
            mCtrl.openAuthorizeActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unchanged after the base handling, so the controller decides
        // which request codes matter.
        mCtrl.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public void showFailureDialog(String msg) {
        // No dialog is shown while the activity is finishing, because its window may no longer
        // accept one.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(SelectIdentityActivity.this, TalvoniaAlertDialog.ERROR)
                    .setContent(msg)
                    .show();
        }
    }

    @Override
    public void showUserInfoFillDialog() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_select_personal:
                // A null company stands for choosing the personal identity.
                mCtrl.requestSelectCompany(null);
                break;
            case R.id.btn_select_company:
                // Nothing happens when no company is selected or its name is empty.
                final TaxCompanyBean selectedCompany = mAdapter != null ? mAdapter.getSelected() : null;
                if (selectedCompany != null && StringUtil.isNotEmpty(selectedCompany.getCompanyName())) {
                    new TalvoniaAlertDialog(SelectIdentityActivity.this, TalvoniaAlertDialog.CONFIRM)
                            .setContent(getResources().getString(R.string.confirm_to_select).replace("{0}", selectedCompany.getCompanyName()))
                            .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                                @Override
                                public void onClickPositive() {
                                    mCtrl.requestSelectCompany(selectedCompany);
                                }
                            })
                            .show();
                }
                break;
        }
        // The exit hook runs after the switch on every path, pairing with the enter hook at the
        // top.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 捕捉按键事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is recorded for tracing, and the default handling then decides the return value.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override wraps its super call with begin and end tracing hooks.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // On start and stop, the state monitor is told before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
