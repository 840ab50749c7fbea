/*
 * Screen where the user changes their password. Three fields are tied to the submit button through
 * EnnableMeditor. Text watchers on the new and confirmation fields switch live hint, right and
 * wrong labels. The submit click hands all three raw values to the controller, which later calls
 * back into the dialog and hint methods here. Lifecycle and input overrides wrap the base calls in
 * tracing hooks.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.ICtrlResetPassword;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.IViewResetPassword;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MinSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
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

@ActivityFinder(R.layout.activity_resetpassword)
public class ResetPasswordActivity extends TaxBaseActivity implements IViewResetPassword
{ // 修改密码界面
    @ViewFinder(value = R.id.et_resetpassword_old)
    EditText et_resetpassword_old;
    @ViewFinder(R.id.et_resetpassword_new)
    EditText et_resetpassword_new;
    @ViewFinder(R.id.et_resetpassword_new_confirm)
    EditText et_resetpassword_new_confirm;
    /**
     * Created in the constructor, before onCreate, so it already exists when any view callback or
     * click arrives.
     */
    private ICtrlResetPassword mPresent;
    @ViewFinder(value = R.id.btn_resetpassword_sure, value2 = true)
    Button btn_resetpassword_sure;

    /**
     * Each password field has three labels: a neutral hint, a right message and a wrong message.
     * Every update below makes exactly one label of the trio visible.
     */
    @ViewFinder(R.id.tv_reset_password_new_warning_hint)
    private TextView tv_reset_password_new_warning_hint;
    @ViewFinder(R.id.tv_reset_password_new_warning_right)
    private TextView tv_reset_password_new_warning_right;
    @ViewFinder(R.id.tv_reset_password_new_warning_wrong)
    private TextView tv_reset_password_new_warning_wrong;

    @ViewFinder(R.id.tv_reset_password_new_confirm_warning_hint)
    private TextView tv_reset_password_new_confirm_warning_hint;
    @ViewFinder(R.id.tv_reset_password_new_confirm_warning_right)
    private TextView tv_reset_password_new_confirm_warning_right;
    @ViewFinder(R.id.tv_reset_password_new_confirm_warning_wrong)
    private TextView tv_reset_password_new_confirm_warning_wrong;

    public ResetPasswordActivity()
    {
        // The controller keeps this activity only through a weak reference.
        mPresent = new CtrlResetPasswordImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Tracing starts before the base onCreate and is closed only after initView has wired the
        // fields.
        NBSTraceEngine.startTracing(this.getClass().getName());super.onCreate(savedInstanceState);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView()
    {
        onShowCenterTitle(R.string.title_reset_password);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");

        // The three fields are bound with MinSizeFilter limits of 1, 8 and 8. The 8 matches the
        // length rule that the watchers show and that the controller enforces again on submit.
        EnnableMeditor mEnnable = new EnnableMeditor(btn_resetpassword_sure);
        mEnnable.bind(et_resetpassword_old, new MinSizeFilter(1));
        mEnnable.bind(et_resetpassword_new, new MinSizeFilter(8));
        mEnnable.bind(et_resetpassword_new_confirm, new MinSizeFilter(8));

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        et_resetpassword_new.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String password_new = s.toString();
                // Empty input returns the field to its neutral hint instead of showing an error.
                if (StringUtil.isEmpty(password_new))
                {
                    tv_reset_password_new_warning_hint.setVisibility(View.VISIBLE);
                    tv_reset_password_new_warning_right.setVisibility(View.GONE);
                    tv_reset_password_new_warning_wrong.setVisibility(View.GONE);

                }
                else if (password_new.length() < 8)
                {
                    // Length is tested before content, so any input shorter than 8 reports only
                    // the length message, whatever its content.
                    showCheckPassword(R.string.password_waring_wrong_lenght, false);
                }
                else if (!StringTools.checkPasswordContain(password_new))
                {
                    showCheckPassword(R.string.password_waring_wrong_contain, false);
                }
                else
                {
                    // Reached only when the input has at least 8 characters and passes the content
                    // rule.
                    showCheckPassword(R.string.password_waring_right_conform, true);
                }
                // Editing the new password re-compares it with the confirmation. A confirmation
                // that fails its own length or content rule keeps its own message.
                String password_confirm = et_resetpassword_new_confirm.getText().toString();
                if (password_confirm.length() >= 8 && StringTools.checkPasswordContain(password_confirm))
                {
                    // If the confirmation already passes its own rules, typing a new password that
                    // differs from it by one character switches the confirmation label to the
                    // mismatch message.
                    if (password_new.equals(password_confirm))
                    {
                        showCheckConfirmPassword(R.string.password_waring_right_equal, true);
                    }
                    else
                    {
                        showCheckConfirmPassword(R.string.password_waring_wrong_equal, false);
                    }
                }
            }
        });

        et_resetpassword_new_confirm.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String password_confirm = s.toString();
                // Checks run as empty, length, content, then equality with the new field, so a
                // mismatch is reported only once the confirmation passes its own rules.
                if (StringUtil.isEmpty(password_confirm))
                {
                    tv_reset_password_new_confirm_warning_hint.setVisibility(View.VISIBLE);
                    tv_reset_password_new_confirm_warning_right.setVisibility(View.GONE);
                    tv_reset_password_new_confirm_warning_wrong.setVisibility(View.GONE);
                }
                else if (password_confirm.length() < 8)
                {
                    showCheckConfirmPassword(R.string.password_waring_wrong_lenght, false);
                }
                else if (!StringTools.checkPasswordContain(password_confirm))
                {
                    showCheckConfirmPassword(R.string.password_waring_wrong_contain, false);
                }
                else if (!password_confirm.equals(et_resetpassword_new.getText().toString()))
                {
                    showCheckConfirmPassword(R.string.password_waring_wrong_equal, false);
                }
                else
                {
                    showCheckConfirmPassword(R.string.password_waring_right_equal, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);super.onClick(v);
        // Only the submit button is handled here; the base handler has already seen the click.
        if (v.getId() == R.id.btn_resetpassword_sure)
        {
            // Raw field text is passed; all validation and the loading state are left to the
            // controller.
            mPresent.requestResetPassword(et_resetpassword_old.getText().toString(), et_resetpassword_new.getText().toString(), et_resetpassword_new_confirm.getText().toString());
        }
        // Paired with the enter call above and reached for every click id.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void iShowSuccessDialog()
    {
        // A result that arrives while the activity is finishing shows no dialog.
        if (!isFinishing())
        {
            new TalvoniaAlertDialog(ResetPasswordActivity.this, TalvoniaAlertDialog.WARNING).setContent("修改密码成功").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick()
            {
                @Override
                public void onClickPositive()
                {
                    // Confirming the success dialog closes the screen; the failure dialog below
                    // has no listener and leaves the screen open.
                    ResetPasswordActivity.this.finishActivity(AcFinishBean.obtain());
                }
            }).show();
        }
    }

    @Override
    public void showFailureDialog(String message)
    {
        if (!isFinishing())
        {
            // The message is already defaulted by the controller when the server gave none.
            new TalvoniaAlertDialog(ResetPasswordActivity.this, TalvoniaAlertDialog.ERROR)
                    .setContent(message)
                    .show();
        }
    }

    @Override
    public void showCheckPassword(int strResId, boolean isRight)
    {
        // Resolves the resource to text and defers to the string overload, so both paths update
        // the labels the same way.
        showCheckPassword(getString(strResId), isRight);
    }

    @Override
    public void showCheckPassword(String message, boolean isRight)
    {
        // Hides the neutral hint and shows one of right or wrong. Both get the same text, so the
        // visible label always carries the latest message.
        tv_reset_password_new_warning_hint.setVisibility(View.GONE);
        tv_reset_password_new_warning_right.setVisibility(isRight ? View.VISIBLE : View.GONE);
        tv_reset_password_new_warning_wrong.setVisibility(isRight ? View.GONE : View.VISIBLE);
        tv_reset_password_new_warning_right.setText(message);
        tv_reset_password_new_warning_wrong.setText(message);
    }

    @Override
    public void showCheckConfirmPassword(int strResId, boolean isRight)
    {
        // Resolves the resource to text and defers to the string overload below.
        showCheckConfirmPassword(getString(strResId), isRight);
    }

    @Override
    public void showCheckConfirmPassword(String message, boolean isRight)
    {
        // Applies the same visibility scheme as showCheckPassword to the confirmation labels.
        tv_reset_password_new_confirm_warning_hint.setVisibility(View.GONE);
        tv_reset_password_new_confirm_warning_right.setVisibility(isRight ? View.VISIBLE : View.GONE);
        tv_reset_password_new_confirm_warning_wrong.setVisibility(isRight ? View.GONE : View.VISIBLE);
        tv_reset_password_new_confirm_warning_right.setText(message);
        tv_reset_password_new_confirm_warning_wrong.setText(message);
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The key press is recorded before the base handling, whose result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());return super.onKeyDown(keyCode, event);
    }
    /**
     * Restart is wrapped in begin and end tracing calls around the base method.
     */
    public void onRestart()
    {NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());super.onRestart();NBSAppInstrumentation.activityRestartEndIns();}


    /**
     * Resume is wrapped in begin and end tracing calls around the base method.
     */
    public void onResume()
    {NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());super.onResume();NBSAppInstrumentation.activityResumeEndIns();}


    /**
     * Start is reported to the application-state monitor before the base call, with an end hook
     * after it.
     */
    public void onStart()
    {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());super.onStart();NBSAppInstrumentation.activityStartEndIns();}


    /**
     * Stop is reported to the application-state monitor before the base call.
     */
    public void onStop()
    {NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());super.onStop();}
}
