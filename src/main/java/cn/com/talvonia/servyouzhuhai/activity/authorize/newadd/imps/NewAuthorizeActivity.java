/*
 * Drives a screen that either starts a new authorization or shows an existing one. onCreate passes
 * the intent extras to the controller, and onInitEdit or onInitDetail then set the screen up as an
 * editable form or a read-only detail view. Both create permissionsAdpater, so one of them must
 * run before the complete button is handled or onRefreshPermissionsInfo is called. selectUser
 * keeps identityCode in step with the displayed role, and the complete button and the success
 * dialog both read that field.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.adpater.PermissionsAdpater;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.ICtrlNewAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.IViewNewAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerBean;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

@ActivityFinder(R.layout.activity_new_authorize)
public class NewAuthorizeActivity extends TaxBaseActivity implements IViewNewAuthorize, ISelectedCallBack {
    public NBSTraceUnit _nbs_trace;
    /**
     * Created in the constructor with this activity as its view, so it already exists when
     * onCreate hands it the intent extras.
     */
    private ICtrlNewAuthorize mCtrl;
    /**
     * Fixed choice of four roles for the picker; entry 0 ("法人") is the fallback that selectUser
     * uses for any unknown or empty role.
     */
    private List<IDataMapping> userList;
    /**
     * 当前选中身份代码
     */
    private String identityCode;
    /**
     * The three views marked value2 = true are exactly the ones whose ids onClick handles.
     */
    @ViewFinder(value = R.id.btn_new_authorize_complete, value2 = true)
    private Button btn_new_authorize_complete;
    @ViewFinder(value = R.id.btn_detail_cancel, value2 = true)
    private Button btn_detail_cancel;
    @ViewFinder(value = R.id.layout_newauthorize_user, value2 = true)
    private View layout_newauthorize_user;
    @ViewFinder(R.id.tv_newauthorize_user_value)
    private TextView tv_newauthorize_user_value;
    @ViewFinder(R.id.tv_newauthorize_taxpayer_name)
    private TextView tv_newauthorize_taxpayer_name;
    @ViewFinder(R.id.lv_newauthorize_permissions_content)
    private ListView lv_newauthorize_permissions_content;
    @ViewFinder(R.id.layout_newauthorize_permissions_content)
    private View layout_newauthorize_permissions_content;
    @ViewFinder(R.id.tv_newauthorize_permissions_type_value)
    private TextView tv_newauthorize_permissions_type_value;
    /**
     * Stays null until onInitEdit or onInitDetail runs; its editable flag decides whether
     * permissions can be checked.
     */
    private PermissionsAdpater permissionsAdpater;

    public NewAuthorizeActivity(){
        mCtrl = new CtrlNewAuthorizeImps(this);
        userList = new ArrayList<>();
        userList.add(new PickerBean("法人"));
        userList.add(new PickerBean("财务负责人"));
        userList.add(new PickerBean("办税员"));
        userList.add(new PickerBean("普通管理员"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        initTitle();
        // getExtras may itself be null; the controller receives it unchanged.
        if (getIntent()!=null)
            mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_newauthorize);
        // The left image button is registered with the tag "MENU_CLOSE".
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    @Override
    public void onInitTitle(String title) {
        onShowCenterTitle(title);
    }

    /**
     * 进入模式二（功能使用，详情展示，撤销申请）
     */
    @Override
    public void onInitDetail(AuthorizeBean authorizeBean) {
        // Disabling the role row keeps it from opening the picker, so the role cannot be changed
        // in detail mode.
        layout_newauthorize_user.setEnabled(false);
        /**
         * 权限模式改成详情
         */
        permissionsAdpater = new PermissionsAdpater(this,null,R.layout.item_permissions_content,false);
        lv_newauthorize_permissions_content.setAdapter(permissionsAdpater);
        /**
         * 初始化纳税人名称与身份
         */
        tv_newauthorize_taxpayer_name.setText(authorizeBean.nsrmc);
        // A role from the bean that is not one of the four in userList is shown as "法人".
        selectUser(authorizeBean.getSf());
        /**
         * 隐藏完成按钮
         */
        btn_new_authorize_complete.setVisibility(View.GONE);
        // Only a dqzt_dm of exactly "3" hides the cancel button; any other value, null included,
        // shows it.
        if (StringUtil.equals(authorizeBean.dqzt_dm,"3"))
            btn_detail_cancel.setVisibility(View.GONE);
        else
            btn_detail_cancel.setVisibility(View.VISIBLE);


    }

    /**
     * 进入模式一（发起授权）
     */
    @Override
    public void onInitEdit(String taxpayerName) {
        layout_newauthorize_user.setEnabled(true);
        /**
         * 权限模式改成编辑
         */
        permissionsAdpater = new PermissionsAdpater(this,null,R.layout.item_permissions_content,true);
        lv_newauthorize_permissions_content.setAdapter(permissionsAdpater);
        /**
         * 选中默认用户
         */
        selectUser("");
        tv_newauthorize_taxpayer_name.setText(taxpayerName);
        /**
         * 显示完成按钮
         */
        btn_new_authorize_complete.setVisibility(View.VISIBLE);
        /**
         * 隐藏撤销按钮
         */
        btn_detail_cancel.setVisibility(View.GONE);
    }

    @Override
    public void setSelectedData(String key, IDataMapping data) {
        // Called by PickerWindow with the chosen entry; the key is ignored and the entry's text
        // goes through selectUser like any other role.
        selectUser(data.getMappingInfo());
    }

    /**
     * Returns false for null or empty input without scanning; otherwise it needs an exact text
     * match with one entry's mapping info.
     */
    private boolean isExistUser(String user){
        if (StringUtil.isNotEmpty(user)){
            for (IDataMapping data:userList){
                if (StringUtil.equals(user,data.getMappingInfo()))
                    return true;
            }
        }

        return false;
    }
    @Override
    public void selectUser(String reqUser) {
        // Normalising first means the rest of the method only ever sees one of the four roles. For
        // example, "" or "经理" becomes "法人".
        if (!isExistUser(reqUser)){
            reqUser = userList.get(0).getMappingInfo();
        }
        tv_newauthorize_user_value.setText(reqUser);
        tv_newauthorize_permissions_type_value.setText(CodeMapping.getPermissionsType(reqUser));
        // identityCode is set here and nowhere else in this class, so the code sent on completion
        // always matches the role on screen.
        identityCode = CodeMapping.getIdentityCode(reqUser);

        // Only "办税员" shows the permission list, which also makes the empty-selection check in
        // onClick apply. The other three roles hide it, so they are submitted even when no
        // permission is checked.
        if (reqUser.equals("办税员")){
            lv_newauthorize_permissions_content.setVisibility(View.VISIBLE);
            layout_newauthorize_permissions_content.setVisibility(View.VISIBLE);
        }else if (reqUser.equals("法人")||reqUser.equals("财务负责人")||reqUser.equals("普通管理员")){
            lv_newauthorize_permissions_content.setVisibility(View.GONE);
            layout_newauthorize_permissions_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()){
            case R.id.layout_newauthorize_user:
                // Passing this as the callback routes the chosen role back through
                // setSelectedData.
                new PickerWindow(userList, NewAuthorizeActivity.this, this).onShow();
                break;
            case R.id.btn_new_authorize_complete:
                // Reads the adapter's checked permissions as one string; this needs onInitEdit or
                // onInitDetail to have created the adapter first.
                String permissions = permissionsAdpater.getCheckedList();
                // The visibility of the permission layout stands in for "role is 办税员". For that
                // role an empty selection stops the request with a toast.
                if ((layout_newauthorize_permissions_content.getVisibility()==View.VISIBLE)&&StringUtil.isEmpty(permissions)){
                    iShowToast("至少选择一项权限");
                    break;
                }
                mCtrl.requestAddAuthorize(identityCode,permissions);
                break;
            case R.id.btn_detail_cancel:
                // Withdrawal asks for confirmation first, and only the positive button calls the
                // controller.
                TalvoniaAlertDialog mTalvoniaAlertDialog = new TalvoniaAlertDialog(this, TalvoniaAlertDialog.CONFIRM);
                mTalvoniaAlertDialog.setContent("是否撤销申请")
                        .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {

                            @Override
                            public void onClickPositive() {
                                mCtrl.requestDischargePetition();
                            }

                        }).show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the controller after the base class has handled it, with
        // no filtering on the request code.
        mCtrl.iStartParserResult(requestCode,resultCode,data);
    }



    @Override
    public void onRefreshPermissionsInfo(List<PermissionsInfo> permissionsInfos) {
        // Throws if the permission data arrives before onInitEdit or onInitDetail has created the
        // adapter.
        permissionsAdpater.setDataFresh(permissionsInfos);
    }

    @Override
    public void onShowSuccessDialog(String des) {
        // Skipping the dialog when the activity is finishing avoids attaching a window to an
        // activity that is going away.
        if (isFinishing()){
            return;
        }
        TalvoniaAlertDialog mTalvoniaAlertDialog = new TalvoniaAlertDialog(this,TalvoniaAlertDialog.WARNING);
        // The dialog cannot be cancelled or dismissed by an outside touch, so closing the screen
        // happens only through the positive button below.
        mTalvoniaAlertDialog.setContent(des)
                .setNoCancelable()
                .setNoCanceledOnTouchOutside()
                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        Intent intent = new Intent();
                        // Identity codes "01" and "02" close without a result. Any other code
                        // returns ACTIVITY_RESULT_CODE_NEW_AUTHORIZE with the created authorization in the intent.
                        if ("01".equals(identityCode) || "02".equals(identityCode)){
                            finish();
                        }else{
                            // The controller builds the new authorization from the current
                            // identityCode, and it travels back to the caller as this extra.
                            intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST",mCtrl.getNewAuthorize(identityCode));
                            finishActivity(AcFinishBean.obtain()
                                    .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_NEW_AUTHORIZE)
                                    .addResultIntent(intent));
                        }
                    }
                }).show();
    }

    @Override
    public void showFailureDialog(String des) {
        if (isFinishing()){
            return;
        }
        // This error dialog sets no listener and leaves cancelling on, so it only informs and the
        // user stays on the screen.
        TalvoniaAlertDialog mTalvoniaAlertDialog = new TalvoniaAlertDialog(this,TalvoniaAlertDialog.ERROR);
        mTalvoniaAlertDialog
                .setContent(des)
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the key press for instrumentation; handling stays with the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets the super call with the agent's begin and end hooks so
        // the time spent in the framework call is measured.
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
