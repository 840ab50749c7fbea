/*
 * Runs the login screen's multi-step login as a chain of tagged network requests, whose results
 * all return to onSuccess or onFailure. iLogin validates the form, stores it in loginBean, and
 * then starts either CHECK_ALLOW (for username-based logins) or LOGIN_PRE directly. LOGIN_PRE's
 * answer is kept in preLoginInfoResponse and leads to QUERY_AGREEMENT and then the login-risk
 * check. Depending on that check, the view is asked to send an SMS, or checkFaceCertSuccess hands
 * loginBean to LoginCommon to finish, and success closes the activity. The view is held weakly, so
 * most steps skip UI work once it has gone.
 */
package cn.com.talvonia.servyouzhuhai.activity.login.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.login.define.ICtrlLogin;
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.PreLoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCheckAllow;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCheckLoginRisk;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestPreLogin;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestQueryAgreement;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.CheckAllowBean;
import cn.com.talvonia.servyouzhuhai.comon.preferences.PreferencesDataManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

/**
 * Registers itself as the listener on every request it starts, so the request tag is the only
 * thing telling responses apart.
 */
public class CtrlLoginImp extends SYBaseController implements ICtrlLogin, RequestBase.OnResponseListener {

    private static final String SP_KEY_LASTSHXYDM_COMPANY = "SP_KEY_LASTSHXYDM_COMPANY";
    private static final String SP_KEY_LASTUSERNAME = "SP_KEY_LASTUSERNAME";
    private static final String SP_KEY_LASTUSERNAME_COMPANY = "SP_KEY_LASTUSERNAME_COMPANY";
    /**
     * Created anew by each checkFaceCertSuccess call and null until then, so activity results that
     * arrive earlier are dropped.
     */
    private LoginCommon loginCommon;
    /**
     * Weak, so the controller does not keep a closed screen reachable; most uses check get() for
     * null first.
     */
    WeakReference<IViewLogin> mView;
    /**
     * Read from the start bundle and posted on the event bus when the login finishes; it stays
     * empty when the bundle has no such key.
     */
    private String sourceClass = "";
    /**
     * Set by iLogin and read later by the pre-login, risk and final login steps.
     */
    private LoginRequestBean loginBean;
    /**
     * Set when LOGIN_PRE succeeds. The agreement, risk and SMS steps read its yhid, zjhm, yhm and
     * mobile, so they rely on it being set first.
     */
    private PreLoginInfoResponse preLoginInfoResponse;
    /**
     * Passed to LoginCommon.doLogin as the host activity.
     */
    private TaxBaseActivity taxBaseActivity;

    public CtrlLoginImp(IViewLogin loginView, TaxBaseActivity taxBaseActivity) {
        mView = new WeakReference<>(loginView);
        this.taxBaseActivity = taxBaseActivity;
    }

    @Override
    public void iStartParserBundle(Bundle savedInstanceState) {
        super.iStartParserBundle(savedInstanceState);
        String username = "";
        String password = "";
        String shxydm = "";
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("KEY_LOGIN_USERNAME")) {
                username = savedInstanceState.getString("KEY_LOGIN_USERNAME", "");
            }
            if (savedInstanceState.containsKey("KEY_LOGIN_PASSWORD")) {
                password = savedInstanceState.getString("KEY_LOGIN_PASSWORD", "");
            }
            if (savedInstanceState.containsKey("sourceClass")) {
                sourceClass = savedInstanceState.getString("sourceClass");
            }
        }
        if (StringUtil.isEmpty(shxydm)) {
            shxydm = PreferencesUtil.getString(SP_KEY_LASTSHXYDM_COMPANY, "");
        }
        String shxyUserName = "";
        if (StringUtil.isEmpty(shxyUserName)) {
            shxyUserName = PreferencesUtil.getString(SP_KEY_LASTUSERNAME_COMPANY, "");
        }
        if (StringUtil.isEmpty(username)) {
            username = PreferencesUtil.getString(SP_KEY_LASTUSERNAME, "");
        }
        if (mView != null && mView.get() != null) {
            mView.get().initCompanyFragment(shxydm, shxyUserName);
            mView.get().initPersonFragment(username, password);
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        if (loginCommon != null){
            loginCommon.iActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void agreeAgreement() {
        mView.get().iShowLoading(true);
        checkLoginRisk();
    }

    @Override
    public void iLogin(LoginRequestBean requestBean) {
        // Invalid input stops here with a toast or a reset field, before loginBean is replaced or
        // loading is shown.
        if (!checkInputFormat(requestBean)) {
            return;
        }
        // Stored before any request starts, because preLogin, checkLoginRisk and
        // checkFaceCertSuccess all read loginBean.
        loginBean = requestBean;
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(true);
        }
        // This event fires for every login type. The StatisticsUtil events below cover only user,
        // phone and identity logins with a known check type, so company logins record none.
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_login");
        if (StringUtil.equals(requestBean.getLoginType(), IViewLogin.LOGIN_TYPE_USER)) {
            StatisticsUtil.onEvent("gd_login_yhm_mm");
        } else if (StringUtil.equals(requestBean.getLoginType(), IViewLogin.LOGIN_TYPE_PHONE)) {
            if (StringUtil.equals(requestBean.getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                StatisticsUtil.onEvent("gd_login_sjhm_mm");
            } else if (StringUtil.equals(requestBean.getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {
                StatisticsUtil.onEvent("gd_login_sjhm_yzm");
            }
        } else if (StringUtil.equals(requestBean.getLoginType(), IViewLogin.LOGIN_TYPE_IDENTITY)) {
            if (StringUtil.equals(requestBean.getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                StatisticsUtil.onEvent("gd_login_zjhm_mm");
            } else if (StringUtil.equals(requestBean.getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {
                StatisticsUtil.onEvent("gd_login_zjhm_yzm");
            }
        }
        // Company logins remember the shxydm and whichever account field was used, username or
        // sjhm, for the next launch. Only a username login goes through CHECK_ALLOW first.
        if (StringUtil.equals(requestBean.getLoginType(), IViewLogin.LOGIN_TYPE_COMPANY)) {
            PreferencesUtil.putString(SP_KEY_LASTSHXYDM_COMPANY, requestBean.getShxydm());
            PreferencesDataManager.getInstance().addLoginCompanyShxydm(requestBean.getShxydm());
            String shxyUserName = "";
            if (!TextUtils.isEmpty(requestBean.getUsername())) {
                shxyUserName = requestBean.getUsername();
                isAllowCompanyAccount(requestBean.getUsername());
            } else {
                shxyUserName = requestBean.getSjhm();
                preLogin();
            }
            PreferencesUtil.putString(SP_KEY_LASTUSERNAME_COMPANY, shxyUserName);
            PreferencesDataManager.getInstance().addLoginUsername(shxyUserName);
        } else {
            // User logins remember the name and go through CHECK_ALLOW; phone, identity and any
            // other type go straight to LOGIN_PRE.
            if (StringUtil.equals(requestBean.getLoginType(), IViewLogin.LOGIN_TYPE_USER)) {
                PreferencesUtil.putString(SP_KEY_LASTUSERNAME, requestBean.getUsername());
                PreferencesDataManager.getInstance().addLoginUsername(requestBean.getUsername());
                isAllowCompanyAccount(requestBean.getUsername());
            } else {
                preLogin();
            }
        }
    }

    /**
     * Reads loginBean, so it must run after iLogin has stored it; the answer arrives in onSuccess
     * under LOGIN_PRE.
     */
    private void preLogin() {
        new RequestPreLogin("LOGIN_PRE", loginBean).setOnResponseListener(this).startRequest();
    }

    /**
     * Shows one warning for the first problem found, using per-type rules, and returns false. A
     * login type other than the four known ones passes unchecked.
     */
    private boolean checkInputFormat(LoginRequestBean loginRequestBean) {
        if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_COMPANY)) {
            if (StringUtil.isBlank(loginRequestBean.getShxydm())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_company_shxydm);
                }
                return false;
            }
            // the credit code must be 8 to 20 characters long
            if (loginRequestBean.getShxydm().length() < 8
                    || loginRequestBean.getShxydm().length() > 20) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_company_shxydm_fail);
                }
                return false;
            }
            if (StringUtil.isBlank(loginRequestBean.getUsername()) &&  StringUtil.isBlank(loginRequestBean.getSjhm())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_company_username);
                }
                return false;
            }
            if (StringUtil.isBlank(loginRequestBean.getPassword())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_password);
                }
                return false;
            }

        } else if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_USER)) {
            if (StringUtil.isBlank(loginRequestBean.getUsername())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_username);
                }
                return false;
            }

            // Example: username "1abc" has first character "1", which is neither Chinese nor a
            // letter, so the field is reset with no toast and the login stops.
            String firstChar = loginRequestBean.getUsername().substring(0, 1);
            if(!StringUtil.isChinese(firstChar) && !StringUtil.isAlpha(firstChar)){
                if (mView != null && mView.get() != null) {
                    mView.get().resetUserNameEdit();
                }
                return false;
            }

            if (StringUtil.isBlank(loginRequestBean.getPassword())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_password);
                }
                return false;
            }
        } else if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_PHONE)) {
            if (StringUtil.isBlank(loginRequestBean.getSjhm())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_phone);
                }
                return false;
            }
            // Only CHECK_TYPE_PASSWORD asks for a password; every other check type, the code type
            // included, needs both zjhm and sjyzm.
            if (StringUtil.equals(loginRequestBean.getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                if (StringUtil.isBlank(loginRequestBean.getPassword())) {
                    if (mView != null && mView.get() != null) {
                        mView.get().iShowToast(R.string.warning_empty_password);
                    }
                    return false;
                }
            } else {
                if (StringUtil.isBlank(loginRequestBean.getZjhm())) {
                    if (mView != null && mView.get() != null) {
                        mView.get().iShowToast(R.string.warning_empty_identity_last);
                    }
                    return false;
                }
                if (StringUtil.isBlank(loginRequestBean.getSjyzm())) {
                    if (mView != null && mView.get() != null) {
                        mView.get().iShowToast(R.string.warning_empty_verification_code);
                    }
                    return false;
                }
            }
        } else if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_IDENTITY)) {
            if (StringUtil.isBlank(loginRequestBean.getZjhm())) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowToast(R.string.warning_empty_identity);
                }
                return false;
            }
            // Same split as the phone login, but the code branch needs only sjyzm, because zjhm
            // was already checked above.
            if (StringUtil.equals(loginRequestBean.getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                if (StringUtil.isBlank(loginRequestBean.getPassword())) {
                    if (mView != null && mView.get() != null) {
                        mView.get().iShowToast(R.string.warning_empty_password);
                    }
                    return false;
                }
            } else {
                if (StringUtil.isBlank(loginRequestBean.getSjyzm())) {
                    if (mView != null && mView.get() != null) {
                        mView.get().iShowToast(R.string.warning_empty_verification_code);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The result comes back under CHECK_ALLOW: if allowed, the chain continues to LOGIN_PRE;
     * otherwise the not-allow dialog is shown.
     */
    private void isAllowCompanyAccount(String username) {
        new RequestCheckAllow("CHECK_ALLOW", username)
                .setOnResponseListener(this)
                .startRequest();
    }

    @Override
    public void finishActivity() {
        EventBus.getDefault().post(sourceClass, "LOGIN_WITH_SOURCE");
        if (mView != null && mView.get() != null) {
            mView.get().finishActivity(AcFinishBean.obtain().addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_LOGIN));
        }
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String username = bundle.getString("KEY_LOGIN_USERNAME", "");
        String password = bundle.getString("KEY_LOGIN_PASSWORD", "");
        if (mView != null && mView.get() != null) {
            mView.get().initPersonFragment(username, password);
        }
        boolean autoLogin = bundle.getBoolean("KEY_AUTO_LOGIN", false);
        if (autoLogin) {
            LoginRequestBean requestBean = new LoginRequestBean();
            requestBean.setUsername(username);
            requestBean.setPassword(password);
            requestBean.setLoginType(IViewLogin.LOGIN_TYPE_USER);
            iLogin(requestBean);
        }
    }

    @Override
    public void checkFaceCertSuccess(String uuid, String sjyzm) {
        loginCommon = new LoginCommon();
        loginCommon.doLogin(loginBean, uuid, sjyzm, taxBaseActivity, new LoginCommon.ILoginListener() {
            @Override
            public void iLoginFailure(Object msg) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowDialog(msg);
                }
            }

            @Override
            public void iLoginSuccess() {
                CtrlLoginImp.this.finishActivity();
            }
        });
    }

    @Override
    public void onSuccess(String requestTag, Object obj) {
        if (StringUtil.equals(requestTag, "CHECK_ALLOW")) {
            CheckAllowBean data = (CheckAllowBean) obj;
            if (data.isAllow()) {
                preLogin();
            } else {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowLoading(false);
                    mView.get().showNotAllowDialog(data.msg, data.url);
                }
            }
        } else if (TextUtils.equals(requestTag, "LOGIN_PRE")) {
            preLoginInfoResponse = (PreLoginInfoResponse) obj;
            // The "02" argument is passed as it stands, together with the pre-login yhid; the
            // result arrives under QUERY_AGREEMENT.
            new RequestQueryAgreement("QUERY_AGREEMENT", "02",
                    preLoginInfoResponse.yhid).setOnResponseListener(this).startRequest();
        } else if(TextUtils.equals(requestTag, "check_login_risk")) {
            // If the view is gone, the chain ends here without logging in.
            if (mView == null || mView.get() == null) {
                return;
            }
            mView.get().iShowLoading(false);
            // true means an extra SMS check is needed; false logs in directly with the form's own
            // code and its uuid (both null for a password login).
            boolean needCheck = (Boolean) obj;
            if (!needCheck) {
                checkFaceCertSuccess(loginBean.getUuid(), loginBean.getSjyzm());
            } else {
                // Hands the mobile from the LOGIN_PRE answer to the view to start the SMS step.
                mView.get().sendDx(preLoginInfoResponse.mobile);
            }
        } else if(TextUtils.equals(requestTag, "QUERY_AGREEMENT")) {
            AgreementBean data = (AgreementBean) obj;
            // A null or empty agreement list pauses the chain on the agreement dialog, and
            // agreeAgreement later resumes it at checkLoginRisk; a non-empty list goes straight
            // on.
            if (data.body == null || data.body.isEmpty()) {
                if (mView != null && mView.get() != null) {
                    mView.get().iShowLoading(false);
                    mView.get().showAgreementDialog(preLoginInfoResponse.yhid);
                }
                return;
            }
            checkLoginRisk();
        }
    }

    private void checkLoginRisk(){
        // Stores loginBean in UserInfoManager before the risk check, whether or not the check goes
        // ahead.
        UserInfoManager.getInstance().setLoginRequestData(loginBean);
        // A company login whose pre-login answer has no zjhm stops with a fixed tip; other login
        // types go ahead even with an empty zjhm.
        if (TextUtils.isEmpty(preLoginInfoResponse.zjhm)
                && StringUtil.equals(loginBean.getLoginType(), IViewLogin.LOGIN_TYPE_COMPANY)) {
            if (mView != null && mView.get() != null) {
                mView.get().iShowLoading(false);
                mView.get().showTipDialog("未查询到您的实名信息，请通过其他登录方式进行登录。");
            }
            return;
        }
        // The risk check uses the yhm from the pre-login answer, not the name typed into the form.
        new RequestCheckLoginRisk("check_login_risk", preLoginInfoResponse.yhm)
                .setOnResponseListener(this)
                .startRequest();
    }

    @Override
    public void onFailure(String requestTag, Object msg) {
        if (StringUtil.equals(requestTag, "CHECK_ALLOW")
                || StringUtil.equals(requestTag, "LOGIN_PRE")
                || StringUtil.equals(requestTag, "check_login_risk")
                || StringUtil.equals(requestTag, "QUERY_AGREEMENT")) {
            if (mView != null && mView.get() != null) {
                mView.get().iShowLoading(false);
                mView.get().iShowDialog(msg);
            }
        }
    }
}
