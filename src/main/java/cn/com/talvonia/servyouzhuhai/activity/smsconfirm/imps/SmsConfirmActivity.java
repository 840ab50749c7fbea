/*
 * Runs an SMS verification screen that one of its init...View callbacks sets up for phone check,
 * real-name certification, registration, password reset or forgotten password. onCreate binds the
 * SMS button to the phone field and hands the intent extras to CtrlSmsConfirmImp. The
 * IViewSmsConfirm callbacks then set the title, prefill and lock the phone field, and tie inputs
 * to the confirm button. Clicks on the two buttons go to the presenter as requestSms or
 * requestConfirm, and the results come back as count-down, dialog or finish calls. phoneNum and
 * loginCommon hold the state these callbacks share, and activity results go to the presenter
 * before loginCommon.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.tools.Desensitization;
import cn.com.talvonia.servyouzhuhai.comon.tools.RealNameAuthenticationUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.SpanUtils;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@ActivityFinder(R.layout.activity_smsconfirm)
public class SmsConfirmActivity extends TaxBaseActivity implements IViewSmsConfirm {

    public NBSTraceUnit _nbs_trace;

    /**
     * Presenter, created in the constructor, so it already exists when onCreate passes it the
     * extras and when a button is clicked.
     */
    private ICtrlSmsConfirm mPresent;

    /**
     * Null until initView runs, and it stays null if the constructor throws IllegalStateException.
     * startCounting and finishCounting call it directly, so they rely on initView having
     * succeeded.
     */
    private CountDownMeditor mCountMeditor;

    @ViewFinder(R.id.et_smsconfirm_phone)
    EditText et_smsconfirm_phone;

    /**
     * Raw phone number for flows that prefill the field. The field shows the
     * Desensitization-formatted value instead, so onClick sends this value whenever it is not
     * blank. Empty means the user typed the number.
     */
    private String phoneNum = "";

    @ViewFinder(value = R.id.btn_smsconfirm_confirm, value2 = true)
    Button btn_smsconfirm_confirm;

    @ViewFinder(R.id.cb_smsconfirm_confirm)
    CheckBox cb_smsconfirm_confirm;

    @ViewFinder(R.id.et_smsconfirm_sms)
    EditText et_smsconfirm_sms;

    @ViewFinder(value = R.id.tv_smsconfirm_principle,value2 = true)
    View tv_smsconfirm_principle;

    @ViewFinder(R.id.div_smsconfirm_principle)
    ViewGroup div_smsconfirm_principle;

    @ViewFinder(value = R.id.btn_smsconfirm_sms,value2 = true)
    Button btn_smsconfirm_sms;

    /**
     * Kept from phoneCheckSuccess so onActivityResult can forward results to the login in
     * progress. It is null until then.
     */
    private LoginCommon loginCommon;
    private TextView tvAgreement;

    public SmsConfirmActivity() {
        mPresent = new CtrlSmsConfirmImp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole method: it starts before super.onCreate, and
        // activityCreateEndIns is the last call.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // Ties the SMS-request button to the phone field in every flow, with an 11-character cap
        // and PhoneFilter. Each flow's init method adds its own bindings for the confirm button.
        SmsConfirmMeditor meditor = new SmsConfirmMeditor(btn_smsconfirm_sms);
        meditor.bind(et_smsconfirm_phone, new IProcessFilter[]{new MaxSizeFilter(11), new PhoneFilter()});
        // Looked up by id because, unlike the other views, it has no @ViewFinder field.
        // initRegisterView needs it set.
        tvAgreement = findViewById(R.id.tv_smsconfirm_agreement);
        // Runs last, so anything the presenter calls back into finds the views, the bindings and
        // tvAgreement ready.
        mPresent.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void initView(boolean needCountDown) {
        try {
            // Both needCountDown and 99 are passed straight through. The meditor receives the SMS
            // button and the phone field.
            mCountMeditor = new CountDownMeditor(btn_smsconfirm_sms, et_smsconfirm_phone, needCountDown, 99);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_smsconfirm_confirm:
                // Sends the SMS code text exactly as typed, without trimming.
                mPresent.requestConfirm(et_smsconfirm_sms.getText().toString());
                break;
            case R.id.btn_smsconfirm_sms:
                // Prefilled flows send the stored raw number, and otherwise the field text is
                // sent. Example: phoneNum "" plus a typed number sends the typed value.
                if (StringUtil.isNotBlank(phoneNum)) {
                    mPresent.requestSms(phoneNum);
                } else {
                    mPresent.requestSms(et_smsconfirm_phone.getText().toString());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void startCounting() {
        mCountMeditor.startCountDown();
    }

    @Override
    public void finishCounting() {
        mCountMeditor.finishCountDown();
    }

    @Override
    public void initPhoneCheckView(String phoneNum) {
        onShowCenterTitle("手机号验证");
        if (StringUtil.isNotEmpty(phoneNum)) {
            et_smsconfirm_phone.setText(Desensitization.INSTANCE.formatedMobile(phoneNum));
            this.phoneNum = phoneNum;
        }

        // This flow always disables the phone field, even when no number was given, unlike
        // initnCertView.
        et_smsconfirm_phone.setEnabled(false);
        div_smsconfirm_principle.setVisibility(View.GONE);
        EnnableMeditor enMeditor = new EnnableMeditor(btn_smsconfirm_confirm);
        // The confirm button watches the phone field capped at 11 characters and the code capped
        // at 6.
        enMeditor.bind(et_smsconfirm_phone, new MaxSizeFilter(11));
        enMeditor.bind(et_smsconfirm_sms, new MaxSizeFilter(6));
    }


    /**
     * 实名认证
     */
    @Override
    public void initnCertView(boolean isMySelf, String phoneNum) {
        onShowCenterTitle(R.string.title_certification);
        if (StringUtil.isNotEmpty(phoneNum)) {
            et_smsconfirm_phone.setText(Desensitization.INSTANCE.formatedMobile(phoneNum));
            // The field is locked only when a number is given. With none, the user types one and
            // it is sent from the field.
            et_smsconfirm_phone.setEnabled(false);
            this.phoneNum = phoneNum;
        }
        div_smsconfirm_principle.setVisibility(View.GONE);
        EnnableMeditor enMeditor = new EnnableMeditor(btn_smsconfirm_confirm);
        enMeditor.bind(et_smsconfirm_phone, new MaxSizeFilter(11));
        enMeditor.bind(et_smsconfirm_sms, new MaxSizeFilter(6));
    }

    /*注册获取验证码*/
    @Override
    public void initRegisterView() {
        onShowCenterTitle(R.string.title_register);
        div_smsconfirm_principle.setVisibility(View.VISIBLE);
        // Builds the agreement line: gray plain text with two accent-colored clickable titles,
        // each opening its document in TaxWebActivity.
        SpanUtils.with(tvAgreement)
                .append("我已阅读并同意签订")
                .setForegroundColor(ContextCompat.getColor(this, R.color.title_gray))
                .append("《广东省电子税务局用户协议》")
                .setClickSpan(ContextCompat.getColor(this, cn.com.talvonia.smgpush.R.color.colorAccent), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        openWebViewActivity("广东省电子税务局用户协议", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/yhxy.html");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .append("、")
                .setForegroundColor(ContextCompat.getColor(this, R.color.title_gray))
                .append("《个人信息保护告知通知书》")
                .setClickSpan(ContextCompat.getColor(this, cn.com.talvonia.smgpush.R.color.colorAccent), false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        openWebViewActivity("个人信息保护告知通知书", "https://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/grxxbgztrs.html");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                })
                .create();
        // Registration is the only flow that binds the checkbox, so agreeing to the terms is part
        // of what the confirm button watches. It is joined by both phone filters and the
        // 6-character code.
        EnnableMeditor enMeditor = new EnnableMeditor(btn_smsconfirm_confirm);
        enMeditor.bind(et_smsconfirm_phone, new MaxSizeFilter(11));
        enMeditor.bind(et_smsconfirm_phone, new PhoneFilter());
        enMeditor.bind(cb_smsconfirm_confirm);
        enMeditor.bind(et_smsconfirm_sms, new MaxSizeFilter(6));
    }

    private void openWebViewActivity(String title, String url) {
        // TaxWebActivity receives the page through the "title" and "url" bundle keys.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        SwitchController.switchActivity(AcSwitchBean.obtain(this)
                .addActivity(TaxWebActivity.class)
                .addBundle(bundle));
    }


    @Override
    public void initPasswordView(String phoneNum) {
        onShowCenterTitle(R.string.title_reset_password);
        // Shares initDefaultSetting's prefill, lock and bindings, and adds no setup of its own.
        initDefaultSetting(phoneNum);
    }

    // 忘记密码绑定界面
    @Override
    public void initForgetPasswordView() {
        onShowCenterTitle(R.string.title_forget_password);
        div_smsconfirm_principle.setVisibility(View.GONE);
        EnnableMeditor enMeditor = new EnnableMeditor(btn_smsconfirm_confirm);
        // Here the phone field is bound with PhoneFilter only, with no length cap. The SMS
        // button's 11-character cap still comes from onCreate.
        enMeditor.bind(et_smsconfirm_phone, new PhoneFilter());
        enMeditor.bind(et_smsconfirm_sms, new MaxSizeFilter(6));
    }

    private void initDefaultSetting(String phoneNum) {
        // A null or empty number leaves the field editable and phoneNum unchanged.
        if (!StringUtil.isEmpty(phoneNum)) {
            et_smsconfirm_phone.setText(Desensitization.INSTANCE.formatedMobile(phoneNum));
            et_smsconfirm_phone.setEnabled(false);
            this.phoneNum = phoneNum;
        }

        div_smsconfirm_principle.setVisibility(View.GONE);
        EnnableMeditor enMeditor = new EnnableMeditor(btn_smsconfirm_confirm);
        enMeditor.bind(et_smsconfirm_phone, new MaxSizeFilter(11));
        enMeditor.bind(et_smsconfirm_sms, new MaxSizeFilter(6));
    }


    @Override
    public void showFailureDialog(String content) {
        // Skipped once the activity is finishing, so a late result shows no dialog on a closing
        // window.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    .setContent(content)
                    .show();
        }
    }


    @Override
    public void showCertSuccessDialog(String message) {
        if (!isFinishing()) {
            //更新登陆状态
            loginSilence();
            // Back and outside touches cannot dismiss this dialog, so the positive button is the
            // only way out. It finishes with ACTIVITY_RESULT_CODE_SMS_CONFIRM.
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.WARNING)
                    .setContent(message)
                    .setNoCancelable()
                    .setNoCanceledOnTouchOutside()
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            finishActivity(AcFinishBean.obtain().addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM));
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showZhimaCertSuccessDialog() {
        if (!isFinishing()) {
            //更新登陆状态
            loginSilence();
            // Same path as showZhimaCertUpdateSuccessDialog: a silent login, then the shared
            // success dialog.
            showAuthenticationSuccessDialog();
        }
    }

    private void showAuthenticationSuccessDialog() {
        // The first callback finishes with result code 255. The second asks the presenter to open
        // the cert image picker and leaves the screen open. Both return null to satisfy the Kotlin
        // Unit return type.
        RealNameAuthenticationUtil.showAuthenticationSuccessDialog(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                finishActivity(AcFinishBean.obtain().addResultCode(255));
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mPresent.openCertImagePickerActivity();
                return null;
            }
        });
    }

    private void loginSilence() {
        // Needs saved login request data; without it nothing is refreshed and no error is shown.
        // It uses a local LoginCommon, so onActivityResult never forwards results to this login.
        LoginRequestBean loginRequestBean = UserInfoManager.getInstance().getLoginRequestData();
        if (loginRequestBean != null) {
            LoginCommon loginCommon = new LoginCommon();
            loginCommon.loginSilence(loginRequestBean);
        }
    }

    @Override
    public void showZhimaCertUpdateSuccessDialog() {
        if (!isFinishing()) {
            //更新登陆状态
            loginSilence();
            showAuthenticationSuccessDialog();
        }
    }

    @Override
    public void phoneCheckSuccess(String uuid, String smsCode) {
        // Logs in again with the stored request plus the uuid and SMS code from the check, passing
        // this activity to LoginCommon.
        LoginRequestBean loginRequestBean = UserInfoManager.getInstance().getLoginRequestData();
        if (loginRequestBean != null) {
            loginCommon = new LoginCommon();
            loginCommon.doLogin(loginRequestBean,uuid,smsCode, this, new LoginCommon.ILoginListener() {
                @Override
                public void iLoginFailure(Object msg) {
                    if (!isFinishing()) {
                        // Failures reuse the base dialog with the raw message object, and the
                        // screen stays open.
                        iShowDialog(msg);
                    }
                }

                @Override
                public void iLoginSuccess() {
                    // On success the caller gets ACTIVITY_RESULT_CODE_PHONE_CHECK. On failure the screen stays
                    // open and shows the error, unless it is already finishing.
                    setResult(ConstantValue.ACTIVITY_RESULT_CODE_PHONE_CHECK);
                    finish();
                }
            });
        } else {
            // Without stored login data no login is attempted, and this error dialog is the only
            // result.
            showFailureDialog("登录失败，缺少登录信息");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets every result first, then the phone-check login, but only if
        // phoneCheckSuccess started one.
        mPresent.iStartParserResult(requestCode, resultCode, data);
        if(loginCommon != null) {
            loginCommon.iActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The remaining overrides only wrap the framework calls with instrumentation and keep the
        // default behaviour.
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
        // Start and stop are reported to the application state monitor before the framework call.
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
