/*
 * Drives a user-registration screen: it checks the user name, password and confirmation as they
 * are typed, shows a result hint under each field, and hands the entered values to an
 * ICtrlRegister controller that is built with this activity as its view. The constructor loads the
 * certificate types and creates the controller. onCreate then wires the fields and gives the
 * intent extras to the controller. The IViewRegister methods let the controller show dialogs,
 * toggle the register button, reveal the real-name block and push hint text. Picker selections
 * come back through setSelectedData. The lifecycle, click and key overrides wrap their super calls
 * with trace instrumentation.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.imps;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.register.define.ICtrlRegister;
import cn.com.talvonia.servyouzhuhai.activity.register.define.IViewRegister;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleDirect;
import cn.com.talvonia.servyouzhuhai.comon.base.title.TitleType;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;
import cn.com.talvonia.servyouzhuhai.comon.tools.filter.imps.MinSizeFilter;
import cn.com.talvonia.servyouzhuhai.comon.tools.meditor.EnnableMeditor;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.IDataMapping;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.ISelectedCallBack;
import cn.com.talvonia.servyouzhuhai.comon.view.pickview.PickerWindow;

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

import java.util.List;

/**
 * 类描述：注册
 */
@ActivityFinder(R.layout.activity_register)
public class RegisterActivity extends TaxBaseActivity implements IViewRegister, View.OnFocusChangeListener,ISelectedCallBack {
    public NBSTraceUnit _nbs_trace;
    private String re_user = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";

    /** 用户名输入框 */
    @ViewFinder(R.id.et_register_user)
    private EditText et_register_user;
    /** 密码输入框 */
    @ViewFinder(R.id.et_register_password)
    private EditText et_register_password;
    /** 密码确认输入框 */
    @ViewFinder(R.id.et_register_confirm_password)
    private EditText et_register_confirm_password;
    /** 注册按钮 */
    @ViewFinder(value = R.id.btn_register_enter, value2 = true)
    private Button btn_register_enter;
    /** 用户提示信息提醒 */
    @ViewFinder(R.id.tv_register_userwarning_hint)
    private TextView tv_register_userwarning_hint;
    /** 用户正确提醒 */
    @ViewFinder(R.id.tv_register_userwarning_right)
    private TextView tv_register_userwarning_right;
    /** 用户错误提醒 */
    @ViewFinder(R.id.tv_register_userwarning_wrong)
    private TextView tv_register_userwarning_wrong;
    /** 密码提示信息提醒 */
    @ViewFinder(R.id.tv_register_passwordwarning_hint)
    private TextView tv_register_passwordwarning_hint;
    /** 密码正确提醒 */
    @ViewFinder(R.id.tv_register_passwordwarning_right)
    private TextView tv_register_passwordwarning_right;
    /** 密码错误提醒 */
    @ViewFinder(R.id.tv_register_passwordwarning_wrong)
    private TextView tv_register_passwordwarning_wrong;
    /** 确认密码提示信息提醒 */
    @ViewFinder(R.id.tv_register_confirm_passwordwarning_hint)
    private TextView tv_register_confirm_passwordwarning_hint;
    /** 确认密码正确提醒 */
    @ViewFinder(R.id.tv_register_confirm_passwordwarning_right)
    private TextView tv_register_confirm_passwordwarning_right;
    /** 确认密码错误提醒 */
    @ViewFinder(R.id.tv_register_confirm_passwordwarning_wrong)
    private TextView tv_register_confirm_passwordwarning_wrong;
    /**
     * Both views declared with value2 = true are the ones handled in onClick: this row opens the
     * certificate picker and the button submits.
     */
    @ViewFinder(value =R.id.layout_identity_type,value2 = true)
    private View layout_identity_type;
    /** 实名认证布局 */
    @ViewFinder(R.id.layout_real_name)
    private View layout_real_name;
    /** 证件类型 */
    @ViewFinder(R.id.tv_identity_type_value)
    private TextView tv_identity_type_value;
    /** 证件号 */
    @ViewFinder(R.id.et_identity_id)
    private EditText et_identity_id;

    /**
     * Filled once in the constructor and passed unchanged to every PickerWindow the type row
     * opens.
     */
    private List<IDataMapping> certificateTypeList;
    /**
     * The identity-card entry at first, then whatever setSelectedData receives. onClick sends its
     * mapping code.
     */
    private IDataMapping selectedCertificate;
    /* 控制器对象 */
    private ICtrlRegister mPresent;

    /**
     * Runs before onCreate, so it only prepares data and the controller. initView applies the
     * preselected certificate label once the views exist.
     */
    public RegisterActivity(){
        certificateTypeList = CertificateUtil.getAllCertificateList();
        if (ListUtil.isNotEmpty(certificateTypeList)){
            for (IDataMapping certificateBean:certificateTypeList){
                // If several entries have code IDENTITY_CARD, the last one wins. If none do,
                // selectedCertificate stays null and the type label is left unset.
                if(StringUtil.equals(certificateBean.getMappingCode(),CertificateUtil.IDENTITY_CARD)){
                    this.selectedCertificate = certificateBean;
                }
            }
        }
        // The controller gets this activity as its IViewRegister, so its results come back through
        // the show and enable methods below.
        mPresent = new CtrlRegisterImpl(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // initView runs before the extras are parsed, so the label, watchers and focus listener
        // are in place before the controller sees the intent data.
        initView();
        mPresent.iStartParserBundle(getIntent().getExtras());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        onShowCenterTitle(R.string.title_register);
        onShowTitleButton(cn.com.talvonia.dynamiclayout.R.drawable.ic_bar_return, TitleDirect.LEFT, TitleType.IMG, "MENU_CLOSE");
        // Null when no entry with the identity-card code was found; the label keeps its layout
        // text then.
        if(selectedCertificate != null){
            tv_identity_type_value.setText(selectedCertificate.getMappingInfo());
        }
        //按钮使能
        EnnableMeditor editor = new EnnableMeditor(btn_register_enter);
        // Each of the three required fields is bound with a minimum-size filter of 1 to the
        // register button's enabling. The real-name fields are not bound.
        editor.bind(et_register_user, new MinSizeFilter(1));
        editor.bind(et_register_password, new MinSizeFilter(1));
        editor.bind(et_register_confirm_password, new MinSizeFilter(1));
        //检查用户名是否输入正确
        et_register_user.setOnFocusChangeListener(this);
        //输入时校验用户名
        et_register_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: the text is "abcd!". The '!' fails re_user, end is 5 and delete(4,5)
                // leaves "abcd". The nested watcher call then runs the length and content checks
                // on "abcd".
                String string = s.toString();
                // Each delete re-runs this watcher with the shorter text, so characters keep
                // coming off before the cursor until the text matches re_user and is within 12 by
                // userNameLength, or is empty. The return skips the hint update for the rejected
                // text, because the nested call already updated the hints for the trimmed text.
                if (StringUtil.isNotEmpty(string) && ((!string.matches(re_user) || StringTools.userNameLength(string) > 12))) {
                    int end = Selection.getSelectionEnd(s);
                    // getSelectionEnd gives -1 when there is no selection, and 0 when the cursor
                    // is at the start. In both cases the last character is removed.
                    if (end <= 0) {
                        end = string.length();
                    }
                    s.delete(end - 1, end);
                    return;
                }else if(StringUtil.isEmpty(string)){
                    tv_register_userwarning_hint.setVisibility(View.VISIBLE);
                    tv_register_userwarning_right.setVisibility(View.GONE);
                    tv_register_userwarning_wrong.setVisibility(View.GONE);
                    return;
                }else if(StringTools.userNameLength(string)<4){
                    showCheckResult(R.string.user_waring_wrong_lenght,false);
                    return;
                }else if(!StringTools.checkUserName(string, 4)){
                    showCheckResult(R.string.user_waring_wrong_contain,false);
                    return;
                }else{
                    // The only path that marks the user name as right.
                    showCheckResult(R.string.user_waring_right,true);
                }
            }
        });
        et_register_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The checks run in order, empty, then shorter than 8 by String.length, then
                // checkPasswordContain, and the first failure decides the message. No upper length
                // limit applies here.
                String password = s.toString();
                if(StringUtil.isEmpty(password)){
                    tv_register_passwordwarning_hint.setVisibility(View.VISIBLE);
                    tv_register_passwordwarning_right.setVisibility(View.GONE);
                    tv_register_passwordwarning_wrong.setVisibility(View.GONE);
                    return;
                }else if(password.length()<8){
                    showCheckPassword(R.string.password_waring_wrong_lenght,false);
                    return;
                }else if(!StringTools.checkPasswordContain(password)){
                    showCheckPassword(R.string.password_waring_wrong_contain,false);
                    return;
                }else{
                    showCheckPassword(R.string.password_waring_right_conform,true);
                    // Once the password is valid, a non-empty confirm text gets a match or
                    // mismatch result pushed to the confirm hints.
                    String confrim_Password = et_register_confirm_password.getText().toString();
                    // An empty confirm field keeps whatever hint it already shows.
                    if(StringUtil.isNotEmpty(confrim_Password)){
                        if(!password.equals(et_register_confirm_password.getText().toString())){
                            showCheckConfirmPassword(R.string.password_waring_wrong_equal,false);
                            return;
                        }else{
                            showCheckConfirmPassword(R.string.password_waring_right_equal,true);
                        }
                    }
                }
            }
        });

        et_register_confirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the same length and content checks as the password field before testing
                // equality. So with password "abc12345", the confirm text "abc1234" gets the
                // length message, not the mismatch one.
                String password = s.toString();
                if(StringUtil.isEmpty(password)){
                    tv_register_confirm_passwordwarning_hint.setVisibility(View.VISIBLE);
                    tv_register_confirm_passwordwarning_right.setVisibility(View.GONE);
                    tv_register_confirm_passwordwarning_wrong.setVisibility(View.GONE);
                    return;
                }else if(password.length() < 8){
                    showCheckConfirmPassword(R.string.password_waring_wrong_lenght,false);
                    return;
                }else if(!StringTools.checkPasswordContain(password)){
                    showCheckConfirmPassword(R.string.password_waring_wrong_contain,false);
                    return;
                }else if(!password.equals(et_register_password.getText().toString())){
                    showCheckConfirmPassword(R.string.password_waring_wrong_equal,false);
                    return;
                }else {
                    showCheckConfirmPassword(R.string.password_waring_right_equal,true);
                }
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_register_enter:
                // Disabled before the request so it cannot be sent twice. It stays disabled until
                // registerButtonEnabled(true) is called.
                registerButtonEnabled(false);
                // Empty strings are sent while the real-name block is hidden. initRealName only
                // reveals it for a non-null bean.
                String certificateCode = "";
                String identityNum = "";
                if(layout_real_name.getVisibility() == View.VISIBLE){
                    if(selectedCertificate != null){
                        certificateCode = selectedCertificate.getMappingCode();
                    }

                    identityNum = et_identity_id.getText().toString();
                }
                // The hint states are not consulted here. All five values go to the controller as
                // typed, including the confirmation text.
                mPresent.requestRegister(et_register_user.getText().toString(),
                                         et_register_password.getText().toString(),
                                         et_register_confirm_password.getText().toString(),
                                         certificateCode,
                                         identityNum);
                break;
            case R.id.layout_identity_type:
                // The tag "CERTIFICATE_TYPE" must match the check in setSelectedData. This
                // activity is passed both as context and as the selection callback.
                new PickerWindow("CERTIFICATE_TYPE",certificateTypeList,this,this).onShow();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 注册成功弹出的对话框
     */
    @Override
    public void showSuccessDialog() {
        // Skips the dialog if the activity is already finishing, for example when the user left
        // before the response arrived.
        if (!this.isFinishing()) {
            new TalvoniaAlertDialog(RegisterActivity.this, TalvoniaAlertDialog.WARNING).setContent("注册成功").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                @Override
                public void onClickPositive() {
                    // The login screen is opened with the entered user name and password under
                    // these keys, plus an auto-login flag. setCloseFront(true) is passed along
                    // with it.
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_LOGIN_USERNAME", et_register_user.getText().toString());
                    bundle.putString("KEY_LOGIN_PASSWORD", et_register_password.getText().toString());
                    bundle.putBoolean("KEY_AUTO_LOGIN", true);
                    openActivity(AcSwitchBean.obtain().addBundle(bundle).addActivity(LoginActivity.class).setCloseFront(true));
                }
            }).show();
        }
    }

    /** 显示用户名正确还是错误 */
    @Override
    public void showCheckResult(int id,boolean isRight) {
        // The int overloads resolve a string resource and delegate to the String versions.
        showCheckResult(getString(id),isRight);
    }
    @Override
    public void showCheckResult(String result, boolean isRight) {
        // The right and wrong lines both get the same text. Only their visibility differs, so
        // exactly one of them shows.
        tv_register_userwarning_hint.setVisibility(View.GONE);
        tv_register_userwarning_right.setVisibility(isRight?View.VISIBLE:View.GONE);
        tv_register_userwarning_wrong.setVisibility(isRight?View.GONE:View.VISIBLE);
        tv_register_userwarning_right.setText(result);
        tv_register_userwarning_wrong.setText(result);
    }

    /** 显示密码正确还是错误 */
    @Override
    public void showCheckPassword(int id, boolean isRight) {
        showCheckPassword(getString(id),isRight);
    }
    @Override
    public void showCheckPassword(String result, boolean isRight) {
        // Same pattern as the user-name hints, applied to the password row.
        tv_register_passwordwarning_hint.setVisibility(View.GONE);
        tv_register_passwordwarning_right.setVisibility(isRight?View.VISIBLE:View.GONE);
        tv_register_passwordwarning_wrong.setVisibility(isRight?View.GONE:View.VISIBLE);
        tv_register_passwordwarning_right.setText(result);
        tv_register_passwordwarning_wrong.setText(result);
    }

    @Override
    public void showCheckConfirmPassword(int id,boolean isRight) {
        showCheckConfirmPassword(getString(id),isRight);
    }

    @Override
    public void showCheckConfirmPassword(String result, boolean isRight) {
        // Same pattern again for the confirmation row. Both password watchers write to it.
        tv_register_confirm_passwordwarning_hint.setVisibility(View.GONE);
        tv_register_confirm_passwordwarning_right.setVisibility(isRight?View.VISIBLE:View.GONE);
        tv_register_confirm_passwordwarning_wrong.setVisibility(isRight?View.GONE:View.VISIBLE);
        tv_register_confirm_passwordwarning_right.setText(result);
        tv_register_confirm_passwordwarning_wrong.setText(result);
    }

    /** 焦点消失后的操作 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the user field registers this listener; the id check keeps other views out.
        if (v.getId() == R.id.et_register_user) {
            if (!hasFocus) {
                //焦点消失的时候去检查用户名是否合法
                mPresent.requestCheckRegister(et_register_user.getText().toString().trim());
            }
        }
    }

    /*失败时弹出的对话框*/
    @Override
    public void showFailureDialog(String msg) {
        if (!this.isFinishing()) {
            // The message passed in is shown as is in an error-style dialog, with no click
            // handler.
            new TalvoniaAlertDialog(RegisterActivity.this, TalvoniaAlertDialog.ERROR).setContent(msg).show();
        }
    }
    @Override
    public void registerButtonEnabled(boolean isFlag) {
       // Called with false on each register click. Re-enabling depends on the caller.
       btn_register_enter.setEnabled(isFlag);
    }

    @Override
    public void initRealName(RealNameInfoBean realNameInfoBean) {
        // A null bean leaves the block as it is. Nothing here hides it again.
        if(realNameInfoBean != null){
            layout_real_name.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelectedData(String tag, IDataMapping selectedValue) {
        // Picks with other tags are ignored. A null selection clears selectedCertificate but keeps
        // the old label, so the next register sends an empty certificate code.
        if(StringUtil.equals(tag,"CERTIFICATE_TYPE")){
            this.selectedCertificate = selectedValue;
            if(selectedCertificate != null){
                tv_identity_type_value.setText(selectedCertificate.getMappingInfo());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press in the trace instrumentation, then keeps the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets or precedes its super call with the matching
        // instrumentation call, and changes nothing else.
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
        // Start and stop are reported to the application state monitor under this class's name.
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
