/*
 * Screen listing the account's user name, mobile number and certified name, with rows that open
 * related screens. These cover password reset, the web info-management page, certificate image
 * capture, email and address editing, mobile change and the real-name check. Network work goes
 * through CtrlPersonInfoImp, which calls back into the IViewPersonInfo methods here. Person info
 * is reloaded shortly after every resume. The last loaded bean is kept across instance-state saves
 * so the rows can be filled before that reload. Sub-screen results are forwarded to the
 * controller, which passes the edited values back to be patched into the cached bean. Lifecycle,
 * click and key events are wrapped in tracing calls.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps.ModifyPersonOtherInfoActivity;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.select.ModifyMobileSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IViewPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps.ResetPasswordActivity;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultDes;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.view.CertificationedDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.MenuItemView;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@ActivityFinder(R.layout.activity_person_info)
public class PersonInfoActivity extends TaxBaseActivity implements IViewPersonInfo {

    public NBSTraceUnit _nbs_trace;
    /**
     * The rows annotated with value2 = true are exactly the six ids that onClick handles; the
     * user-name row has no click case.
     */
    @ViewFinder(value = R.id.div_person_modify_password, value2 = true)
    private MenuItemView div_person_modify_password;
    @ViewFinder(value = R.id.div_person_info_manage, value2 = true)
    private MenuItemView div_person_info_manage;
    @ViewFinder(value = R.id.div_person_cert_name, value2 = true)
    private MenuItemView div_person_cert_name;
    @ViewFinder(value = R.id.div_supplement_cert_info, value2 = true)
    private MenuItemView div_supplement_cert_info;
    @ViewFinder(value = R.id.div_person_other_info, value2 = true)
    private MenuItemView div_person_other_info;
    @ViewFinder(value = R.id.div_person_mobile, value2 = true)
    private MenuItemView div_person_mobile;
    @ViewFinder(R.id.div_person_user_name)
    private MenuItemView div_person_user_name;
    /**
     * Last loaded person info. It is null until the first successful load or restore. The
     * other-info and mobile clicks read it, and onRefreshMobile and onRefreshOtherInfo patch it in
     * place.
     */
    private PersonInfoBean personInfoBean;
    private int statusBarHeight;
    /**
     * Key under which personInfoBean is written to and read from the saved instance state.
     */
    private String PERSON_INFO = "PERSON_INFO";
    /**
     * Built during field initialisation, before onCreate runs, with this activity as its view.
     */
    private ICtrlPersonInfo mCtrl = new CtrlPersonInfoImp(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        initView(savedInstanceState);
        initSize();
        // The launch extras are parsed after the views are set up; the controller keeps the
        // resulting guide flag for isShowGuid.
        mCtrl.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs after 200 ms on every resume, so returning from any sub-screen reloads the info.
        // mHandler comes from the base class.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCtrl.requestPersonInfo();
            }
        }, 200);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        onShowCenterTitle(R.string.title_person_info);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void initView(Bundle savedInstanceState) {
        // Only on recreation. A restored null bean is ignored by onRefreshData, so the rows stay
        // empty until the reload.
        if (savedInstanceState != null) {
            personInfoBean = (PersonInfoBean) savedInstanceState.getSerializable(PERSON_INFO);
            onRefreshData(personInfoBean);
        }
    }

    /**
     * Looks up the platform "status_bar_height" dimension on API 22 and later. The height stays 0
     * on older versions or when getIdentifier returns 0 because the resource is missing.
     */
    private void initSize() {
        statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");//获取状态栏的高度
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);//通过获取相应资源id获取状态栏高度
            }
        }

    }

    @Override
    public void onMenuClick(String action) {
        super.onMenuClick(action);

    }

    private void clickModifyPassword() {
        openActivity(AcSwitchBean.obtain()
                .addActivity(ResetPasswordActivity.class));
    }

    private void clickCertName() {
        mCtrl.requestCertConfirm();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // One fresh bundle per click; only the cases that pass data fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.div_person_modify_password:
                //点击修改密码
                StatisticsUtil.onEvent(PersonInfoActivity.this, "gd_my_grxx_xgmm");
                clickModifyPassword();
                break;
            case R.id.div_person_cert_name:
                //点击实名认证
                StatisticsUtil.onEvent(PersonInfoActivity.this,"gd_my_grxx_smrz");
                clickCertName();
                break;
            case R.id.div_person_info_manage:
                //点击个人信息管理
                try {
                    // With no selected company, nsrsbh and djxh stay empty. The JSON then reads
                    // {"nsrsbh":"","djxh":"","yhid":<user id>,"yhm":<user name>}.
                    String nsrsbh = "";
                    String djxh = "";
                    if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {
                        nsrsbh = UserInfoManager.getInstance().onGetSelectedCompany().getCompanyId();
                        djxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
                        // An empty gszdjxh is normalised to "", so a null is never concatenated
                        // into the JSON.
                        if (StringUtil.isEmpty(djxh)) {
                            djxh = "";
                        }
                    }
                    String jsonStr = "{\"nsrsbh\":\"" + nsrsbh + "\",\"djxh\":\"" + djxh + "\",\"yhid\":\"" + UserInfoManager.getInstance().getUserID() + "\",\"yhm\":\"" + UserInfoManager.getInstance().getUsername() +"\"}";
                    bundle.putString("title",getString(R.string.text_person_info_manage));
                    // The JSON is encrypted to hex with DefaultDes and appended as the lt
                    // parameter to the info-management address. The page and its title open in
                    // TaxWebActivity.
                    bundle.putString("url", UrlUtil.urlMosaic(ConstantValue.PERSION_INFO_MANAGE, "&lt=" + DefaultDes.encryptHex(jsonStr,"CHANGEME")));
                    openActivity(AcSwitchBean.obtain()
                            .addActivity(TaxWebActivity.class)
                            .addBundle(bundle));
                } catch (Exception e) {
                    // Any exception, for example from encryption, is only printed, and the click
                    // opens nothing.
                    e.printStackTrace();
                }
                break;
            case R.id.div_supplement_cert_info:
                //点击补充证件信息
                ImagePickerActivity.startByPersonalInformation(this, 10016);
                break;
            case R.id.div_person_other_info:
                //点击电子邮箱 通信地址
                if (personInfoBean != null) {
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", personInfoBean.getYx());
                    bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", personInfoBean.getZz());
                }
                openActivity(AcSwitchBean.obtain()
                        .addActivity(ModifyPersonOtherInfoActivity.class)
                        .addBundle(bundle).addRequestCode(2305));
                break;
            case R.id.div_person_mobile:
                //点击修改绑定手机
                StatisticsUtil.onEvent(PersonInfoActivity.this,"gd_my_grxx_sjmm");
                // The change screen opens only once a number has been loaded. FIRST carries the
                // current number and SECOND the fixed value "2".
                if (personInfoBean != null && StringUtil.isNotEmpty(personInfoBean.getSjh())) {
                    bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", personInfoBean.getSjh());
                    bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", "2");
                    openActivity(AcSwitchBean.obtain()
                            .addActivity(ModifyMobileSelectActivity.class)
                            .addBundle(bundle)
                            .addRequestCode(2305));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefreshData(PersonInfoBean bean) {
        // A null bean is ignored, keeping the previous bean and row texts.
        if (bean != null) {
            personInfoBean = bean;
            div_person_user_name.setRightContentText(StringUtil.nullToBlank(bean.getYhm()));
            div_person_mobile.setRightContentText(StringUtil.nullToBlank(bean.getSjh()));
            div_person_cert_name.setRightContentText(StringUtil.nullToBlank(bean.getXm()));
        }
    }

    @Override
    public void onRefreshMobile(String type, String mobile) {
        // Type "1" updates sjh and the visible row, and the row changes even when no bean is
        // cached. Type "0" updates only sjhm and leaves the row unchanged. Any other type is
        // ignored.
        if (StringUtil.equals(type, "1")) {
            if (personInfoBean != null) {
                personInfoBean.setSjh(mobile);
            }
            div_person_mobile.setRightContentText(StringUtil.nullToBlank(mobile));
        } else if (StringUtil.equals(type, "0")) {
            if (personInfoBean != null) {
                personInfoBean.setSjhm(mobile);
            }
        }
    }

    @Override
    public void onRefreshOtherInfo(String mailbox, String address) {
        // No row shows these two values. They are only kept so the next other-info click passes
        // them to the edit screen.
        if (personInfoBean != null) {
            personInfoBean.setYx(mailbox);
            personInfoBean.setZz(address);
        }
    }

    @Override
    public void onCertConfirmed(String name, String certNo) {
        // Called from a network callback, so the dialog is skipped when the activity is already
        // finishing.
        if (!isFinishing()) {
            CertificationedDialog certificationedDialog = new CertificationedDialog(this);
            // The certificate number passes through StringTools.encryptCertificates before
            // display.
            certificationedDialog.setContent("您已完成实名认证。\n姓名:" + name + "\n证件号码:" + StringTools.encryptCertificates(certNo)).setOnDateValidityClickListener(new CertificationedDialog.OnDateValidityClickListener() {
                @Override
                public void onOnDateValidity() {
                    // The dialog's validity action starts requestDateValidity. Its result comes
                    // back as either a warning dialog or turnToCertUpdate.
                    mCtrl.requestDateValidity();
                }
            }).show();
        }
    }

    @Override
    public void turnToCertUpdate(DateValidityBean dateValidityBean) {
        // CertSelectActivity opens only once KXUtil's callback runs. It receives the validity bean
        // and isUpdate set to true.
        KXUtil.getGrayLevelUserConfig(this, (KXUtil.GrayLevelUserConfigCallBack) body -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ACTIVITY_INTENT_TRANS_FIRST", dateValidityBean);
            bundle.putBoolean("isUpdate", true);
            openActivity(AcSwitchBean.obtain()
                    .addActivity(CertSelectActivity.class)
                    .addBundle(bundle));
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bean may be null here; initView treats a null restore as nothing loaded.
        outState.putSerializable(PERSON_INFO, personInfoBean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded. The controller decides from resultCode whether the mobile,
        // other-info or cancel-account branch applies.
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
    public void onStart() {
        // Tracing calls bracket the platform lifecycle and key callbacks here and in the
        // neighbouring overrides; they do not change the screen's behaviour.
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
