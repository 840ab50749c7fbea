/*
 * Runs a background check of the logged-in user's server-side profile. doOperations hands a
 * runnable to the thread pool. When the user is logged in, the runnable requests person info, and
 * the listener decrypts and parses the reply. A valid reply either switches the login role through
 * checkLoginType, or updates the saved company list and, for person roles, the account's role
 * info. An empty or unsuccessful reply starts handleSessionOvertime, which runs a login-risk check
 * and then either logs out or tries a silent re-login with the saved login request.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations.imps;

import cn.com.talvonia.servyouzhuhai.activity.login.LoginCommon;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.PersonInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCheckLoginRisk;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.operations.define.Operations;
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.NRSRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxAccountBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class CheckUserInfoOperations implements Operations {

    @Override
    public void doOperations() {
        ThreadPoolManager.getInstance().handlerRunnable(new HandleRunnable(), false);
    }

    private class HandleRunnable implements Runnable, INetResultListener {
        /**
         * This tag lets iResultSuccess pick out the reply to this request.
         */
        private static final String HTTP_PERSONINFO = "HTTP_PERSONINFO";

        @Override
        public void run() {
            // 如果用户已经登陆，检查各种列表状态值
            if (UserInfoManager.getInstance().onGetLoginStatus()) {
                // This object is the listener, so the reply arrives in iResultSuccess below.
                NetMethods.doGetPersonInfo(HTTP_PERSONINFO, UserInfoManager.getInstance().onGetTCG(), this);
            }
        }

        @Override
        public void iResultSuccess(NetResponse data, String tag) {
            if (tag.equals(HTTP_PERSONINFO)) {
                try {
                    // A null or non-String result is ignored, and no session handling happens.
                    if (data.getResult() != null && data.getResult() instanceof String) {
                        // An empty body is treated as an expired session rather than as a parse
                        // error.
                        if (StringUtil.isEmpty((String) data.getResult())) {
                            handleSessionOvertime();
                            return;
                        }
                        String body = (String) data.getResult();
                        // The body arrives as encrypted hex and must be decrypted before Gson can
                        // parse it.
                        body = EncryptUtil.decryptHexLogin(body);

                        PersonInfoResponse personInfo = (PersonInfoResponse) JsonUtil.getClazzByGson(body, PersonInfoResponse.class);

                        // A null parse result or a reply whose success flag is not set goes to
                        // session handling in the else branch.
                        if (personInfo != null && personInfo.isSuccess()) {
                            // If ssoLoginInfo or yhxx is missing from a successful reply, nothing
                            // is saved and no session handling runs.
                            if (personInfo.ssoLoginInfo != null && personInfo.ssoLoginInfo.yhxx != null) {
                                // A false result means checkLoginType has already logged in under
                                // the other role or started session handling, so nothing here is
                                // saved. For example, a person login while the current role is
                                // ROLE_NSR re-logs in and returns before the company list is
                                // saved.
                                if (checkLoginType(personInfo)) {
                                    // The company list is saved for every role once no switch is
                                    // needed.
                                    UserInfoManager.getInstance().onSaveCompanyList(personInfo.ssoLoginInfo.nsrs);
                                    // ROLE_PERSON fills blank profile fields from certificate info
                                    // before saving.
                                    if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_PERSON) {
                                        // 用证书信息补全缺失的用户信息
                                        ConfirmSubmit certInfo = UserInfoManager.getInstance().getCertInfo();
                                        // Without certificate info, the blank fields stay blank
                                        // but are still saved below.
                                        if (certInfo != null) {
                                            if (StringUtil.isEmpty(personInfo.ssoLoginInfo.yhxx.xm)) {
                                                personInfo.ssoLoginInfo.yhxx.xm = certInfo.xm;
                                            }

                                            // The literal string "null" counts as blank here, as
                                            // well as an empty value.
                                            if (StringUtil.isEmpty(personInfo.ssoLoginInfo.yhxx.zjhm) || personInfo.ssoLoginInfo.yhxx.zjhm.equals("null")) {
                                                personInfo.ssoLoginInfo.yhxx.zjhm = certInfo.zjhm;
                                            }

                                            if (StringUtil.isEmpty(personInfo.ssoLoginInfo.yhxx.smxxid)) {
                                                personInfo.ssoLoginInfo.yhxx.smxxid = certInfo.smxxid;
                                            }
                                        }

                                        // The account's role info is replaced by the serialized
                                        // yhxx, including any fields filled above. If
                                        // onGetAccountInfo returns null, setRoleInfo throws and
                                        // the catch below prints the exception.
                                        TaxAccountBean account = UserInfoManager.getInstance().onGetAccountInfo();
                                        account.setRoleInfo(JsonUtil.getJsonStringByGson(personInfo.ssoLoginInfo.yhxx));
                                        UserInfoManager.getInstance().onSaveAccountInfo(account);
                                    }

                                } else {
                                    return;
                                }
                            }
                        } else {
                            handleSessionOvertime();
                        }
                    }
                } catch (Exception e) {
                    // Decrypt, parse and cast failures are all printed and dropped, leaving the
                    // saved user state unchanged.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void iResultStart(String tag) {
        }

        /**
         * Network failures are ignored, and nothing retries until doOperations runs again.
         */
        @Override
        public void iResultFailure(NetException e, String tag) {
        }
    }

    private void handleSessionOvertime() {
        RequestCheckLoginRisk requestCheckLoginRisk = new RequestCheckLoginRisk("check_login_risk", UserInfoManager.getInstance().getUsername());
        requestCheckLoginRisk.setOnResponseListener(new RequestBase.OnResponseListener() {

            @Override
            public void onSuccess(String tag, Object data) {
                // The data is cast to Boolean. True logs the user out, and false tries a silent
                // re-login with the stored login request.
                if ((Boolean) data) {
                    loginOut();
                } else {
                    LoginRequestBean loginRequestData = UserInfoManager.getInstance().getLoginRequestData();
                    if (loginRequestData == null) {
                        loginOut();
                        return;
                    }
                    login(loginRequestData);
                }
            }

            @Override
            public void onFailure(String tag, Object data) {
            }
        });
        requestCheckLoginRisk.startRequest();
    }

    private void loginOut() {
        // The analytics event is recorded before the local logout.
        MobclickAgent.onEvent(BaseApplication.app, "GDServiceUpdateLogout");
        UserInfoManager.getInstance().onLogout();
    }

    private void login(LoginRequestBean loginRequestData) {
        LoginCommon common = new LoginCommon();
        // A successful silent login needs no further action here; a failed one logs the user out.
        common.loginSilence(loginRequestData, new LoginCommon.ILoginListener() {
            @Override
            public void iLoginSuccess() {

            }

            @Override
            public void iLoginFailure(Object o) {
                loginOut();
            }
        });
    }

    /**
     * Returns true when no switch is needed. For a person login with ROLE_NSR, or a non-person
     * login with ROLE_PERSON, the user is logged in again from the response and false is returned.
     */
    private boolean checkLoginType(PersonInfoResponse personInfo) {
        if (UserUtil.isPersonLogin(personInfo.ssoLoginInfo.yhxx.sjly)) {
            if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_NSR) {
                // The person role is rebuilt directly from the returned yhxx.
                UserInfoManager.getInstance().onLogin(personInfo.ssoLoginInfo.yhxx, personInfo.ssoLoginInfo.tcg, personInfo.ssoLoginInfo.nsrs, null);
                return false;
            }

        } else {
            if (UserInfoManager.getInstance().onGetRoleType() == IRole.ROLE_PERSON) {
                // Only the first company in the list is used for the new role. A null or empty
                // list cannot build that role, so session handling runs instead.
                if (personInfo.ssoLoginInfo.nsrs != null && personInfo.ssoLoginInfo.nsrs.size() > 0) {
                    NRSRole role = NRSRole.create(personInfo.ssoLoginInfo.nsrs.get(0), personInfo.ssoLoginInfo.yhxx);
                    UserInfoManager.getInstance().onLogin(role, personInfo.ssoLoginInfo.tcg, personInfo.ssoLoginInfo.nsrs, null);
                } else {
                    handleSessionOvertime();
                }
                return false;
            }
        }
        return true;
    }
}
