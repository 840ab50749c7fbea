/*
 * Forgot-password screen: it builds its controller in the constructor, wires input checks and the
 * two buttons, and renders what the controller reports. The SMS button starts a user lookup by
 * phone rather than an SMS request; the controller sends the SMS and calls startCounting only once
 * that lookup succeeds. The submit button hands both passwords, the phone and the code to the
 * controller, which validates them and resets. Two text watchers keep a live pass or fail message
 * under each password field, using the same minimum of 8 as the submit button's bindings.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.ICtrlForgetPassword;
import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.IViewForgetPassword;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.define.IProcessFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MaxSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MinSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.NotEmptyFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.PhoneFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.CountDownMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.SmsConfirmMeditor;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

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

@ActivityFinder(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends TaxBaseActivity implements IViewForgetPassword {

    @ViewFinder(R.id.tv_forget_password_new_warning_hint)
    private TextView tv_forget_password_new_warning_hint;

    @ViewFinder(R.id.tv_forget_password_new_warning_wrong)
    private TextView tv_forget_password_new_warning_wrong;

    @ViewFinder(R.id.tv_forget_password_new_warning_right)
    private TextView tv_forget_password_new_warning_right;

    @ViewFinder(R.id.tv_forget_password_new_confirm_warning_hint)
    private TextView tv_forget_password_new_confirm_warning_hint;

    @ViewFinder(R.id.tv_forget_password_new_confirm_warning_wrong)
    private TextView tv_forget_password_new_confirm_warning_wrong;

    @ViewFinder(R.id.tv_forget_password_new_confirm_warning_right)
    private TextView tv_forget_password_new_confirm_warning_right;

    @ViewFinder(R.id.ll_forgetpassword_info)
    private View ll_forgetpassword_info;

    @ViewFinder(R.id.ll_forgetpassword_success)
    private View ll_forgetpassword_success;

    @ViewFinder(R.id.et_smsconfirm_phone)
    EditText et_smsconfirm_phone;

    @ViewFinder(R.id.et_smsconfirm_sms)
    EditText et_smsconfirm_sms;

    @ViewFinder(value = R.id.btn_smsconfirm_sms, value2 = true)
    Button btn_smsconfirm_sms;

    @ViewFinder(value = R.id.btn_forgetpassword_sure, value2 = true)
    View btn_forgetpassword_sure;

    @ViewFinder(R.id.et_forgetpassword_username)
    EditText et_forgetpassword_username;

    @ViewFinder(R.id.et_forgetpassword_new)
    EditText et_forgetpassword_new;

    @ViewFinder(R.id.et_forgetpassword_new_confirm)
    EditText et_forgetpassword_new_confirm;

    private ICtrlForgetPassword mCtrl;

    private CountDownMeditor mCountMeditor;

    /**
     * The controller is created here, before onCreate, and keeps this activity only through a weak
     * reference.
     */
    public ForgetPasswordActivity() {
        mCtrl = new CtrlForgetPasswordImp(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before and ends after the whole creation step, including the title and
        // view setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        onShowCenterTitle(R.string.title_forget_password);
        // The left title button uses an image from another module's resources and carries the tag
        // MENU_CLOSE.
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return,
                TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
    }

    private void initView() {
        // The SMS button's mediator gets the phone field with a MaxSizeFilter(11) and a
        // PhoneFilter.
        SmsConfirmMeditor smsMediator = new SmsConfirmMeditor(btn_smsconfirm_sms);
        smsMediator.bind(
                et_smsconfirm_phone,
                new IProcessFilter[]{new MaxSizeFilter(11), new PhoneFilter()}
        );
        // Kept in a field because startCounting and finishCounting drive it later, and it is given
        // the SMS button and the phone field.
        mCountMeditor = new CountDownMeditor(btn_smsconfirm_sms, et_smsconfirm_phone, 99);

        // Each bind adds one filter on one field for the submit button: MaxSizeFilter(11) and
        // PhoneFilter on the phone, MinSizeFilter(6) on the code, NotEmptyFilter on the username,
        // and MinSizeFilter(8) on each password.
        EnnableMeditor enableMediator = new EnnableMeditor(btn_forgetpassword_sure);
        enableMediator.bind(
                et_smsconfirm_phone,
                new MaxSizeFilter(11)
        );
        enableMediator.bind(
                et_smsconfirm_phone,
                new PhoneFilter()
        );
        enableMediator.bind(
                et_smsconfirm_sms,
                new MinSizeFilter(6)
        );
        enableMediator.bind(
                et_forgetpassword_username,
                new NotEmptyFilter()
        );
        enableMediator.bind(
                et_forgetpassword_new,
                new MinSizeFilter(8)
        );
        enableMediator.bind(
                et_forgetpassword_new_confirm,
                new MinSizeFilter(8)
        );
        // Live check of the new password, run after every edit.
        et_forgetpassword_new.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // Empty text restores the neutral hint and hides both results. Otherwise the first
                // failing rule wins: "abc" gets the length message, and an 8-character text that
                // fails checkPasswordContain gets the content message.
                if (StringUtil.isEmpty(password)) {
                    tv_forget_password_new_warning_hint.setVisibility(View.VISIBLE);
                    tv_forget_password_new_warning_right.setVisibility(View.GONE);
                    tv_forget_password_new_warning_wrong.setVisibility(View.GONE);
                } else if (password.length() < 8) {
                    showCheckPassword(R.string.password_waring_wrong_lenght, false);
                } else if (!StringTools.checkPasswordContain(password)) {
                    showCheckPassword(R.string.password_waring_wrong_contain, false);
                } else {
                    showCheckPassword(R.string.password_waring_right_conform, true);
                }
                // Editing the new password re-compares it with the confirmation. A confirmation
                // that fails its own length or content rule keeps its own message.
                String confirm = et_forgetpassword_new_confirm.getText().toString();
                // Say both fields hold the same valid text and the new one then gains a character;
                // the confirmation then switches to the mismatch message.
                if (confirm.length() >= 8 && StringTools.checkPasswordContain(confirm)) {
                    if (password.equals(confirm)) {
                        showCheckConfirmPassword(R.string.password_waring_right_equal, true);
                    } else {
                        showCheckConfirmPassword(R.string.password_waring_wrong_equal, false);
                    }
                }
            }
        });
        // Mirror of the watcher above for the confirmation, with equality checked last. A short or
        // invalid confirmation therefore shows its own rule, not a mismatch.
        et_forgetpassword_new_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                if (StringUtil.isEmpty(password)) {
                    tv_forget_password_new_confirm_warning_hint.setVisibility(View.VISIBLE);
                    tv_forget_password_new_confirm_warning_right.setVisibility(View.GONE);
                    tv_forget_password_new_confirm_warning_wrong.setVisibility(View.GONE);
                } else if (password.length() < 8) {
                    showCheckConfirmPassword(R.string.password_waring_wrong_lenght, false);
                } else if (!StringTools.checkPasswordContain(password)) {
                    showCheckConfirmPassword(R.string.password_waring_wrong_contain, false);
                } else if (!password.equals(et_forgetpassword_new.getText().toString())) {
                    showCheckConfirmPassword(R.string.password_waring_wrong_equal, false);
                } else {
                    showCheckConfirmPassword(R.string.password_waring_right_equal, true);
                }
            }
        });
    }

    @Override
    public void onMenuClick(String menu) {
        super.onMenuClick(menu);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_forgetpassword_sure:
                // Raw field text goes through unchanged, and the controller checks matching and
                // content again whatever the watchers displayed.
                mCtrl.requestResetPassword(
                        et_forgetpassword_new.getText().toString(),
                        et_forgetpassword_new_confirm.getText().toString(),
                        et_smsconfirm_phone.getText().toString(),
                        et_smsconfirm_sms.getText().toString()
                );
                break;
            case R.id.btn_smsconfirm_sms:
                mCtrl.requestQueryUserInfo(et_smsconfirm_phone.getText().toString());
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void startCounting() {
        // mCountMeditor is created in initView, so both counting calls rely on onCreate having
        // run.
        mCountMeditor.startCountDown();
    }

    @Override
    public void finishCounting() {
        mCountMeditor.finishCountDown();
    }

    @Override
    public void showCheckPassword(int msgId, boolean isRight) {
        showCheckPassword(getString(msgId), isRight);
    }

    @Override
    public void showCheckPassword(String msg, boolean isRight) {
        // Both result views get the same text; isRight only picks which one is visible, and the
        // hint is always hidden.
        tv_forget_password_new_warning_hint.setVisibility(View.GONE);
        tv_forget_password_new_warning_right.setVisibility(isRight ? View.VISIBLE : View.GONE);
        tv_forget_password_new_warning_wrong.setVisibility(isRight ? View.GONE : View.VISIBLE);
        tv_forget_password_new_warning_right.setText(msg);
        tv_forget_password_new_warning_wrong.setText(msg);
    }

    @Override
    public void showCheckConfirmPassword(int msgId, boolean isRight) {
        showCheckConfirmPassword(getString(msgId), isRight);
    }

    @Override
    public void showCheckConfirmPassword(String msg, boolean isRight) {
        // Same scheme as showCheckPassword, applied to the confirmation field's three views.
        tv_forget_password_new_confirm_warning_hint.setVisibility(View.GONE);
        tv_forget_password_new_confirm_warning_right.setVisibility(isRight ? View.VISIBLE : View.GONE);
        tv_forget_password_new_confirm_warning_wrong.setVisibility(isRight ? View.GONE : View.VISIBLE);
        tv_forget_password_new_confirm_warning_right.setText(msg);
        tv_forget_password_new_confirm_warning_wrong.setText(msg);
    }

    @Override
    public void showFailureDialog(String msg) {
        // An error that arrives after the screen has started closing shows no dialog.
        if (!isFinishing()) {
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.ERROR)
                    .setContent(msg)
                    .show();
        }
    }

    @Override
    public void getUsernameSuccess(String username) {
        // Fills in the looked-up username; the controller requests the SMS code right after this.
        et_forgetpassword_username.setText(username);
    }

    @Override
    public void getUsernameFailure() {
        // A failed lookup clears the phone, code and username, so the user starts again from the
        // phone number.
        et_smsconfirm_phone.setText("");
        et_smsconfirm_sms.setText("");
        et_forgetpassword_username.setText("");
    }

    @Override
    public void resetPasswordSuccess() {

        if (!isFinishing()) {
            // Tapping outside or pressing back cannot dismiss this dialog, so its positive button
            // is the only way out, and it closes this screen.
            new TalvoniaAlertDialog(this, TalvoniaAlertDialog.WARNING)
                    .setContent("密码已重置，请重新登录")
                    .setNoCanceledOnTouchOutside()
                    .setNoCancelable()
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            finishActivity(AcFinishBean.obtain());
                        }
                    })
                    .show();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the tracing agent, then keeps the base class behaviour and
        // result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start each wrap the super call in begin and end tracing hooks.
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
        // Start and stop also report this activity to the agent's app-state monitor before calling
        // super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


    /**
     * Public field for the tracing library; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
}
