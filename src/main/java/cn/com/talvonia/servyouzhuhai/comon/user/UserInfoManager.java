/*
 * Keeps the logged-in account as a lazily created singleton that caches a TaxAccountBean in memory
 * and reloads it from UserManager's persisted account when the cache is empty. Every role getter
 * goes through onGetRole, which calls onGetAccountInfo to fill the cache, so each getter returns
 * an empty string or ROLE_NOTHING when nobody is logged in. Flags and snapshots such as the saved
 * login form, certification info, the notification switch and the selected company live in
 * PreferencesUtil under fixed keys. onLogin writes the account, company list and current company
 * to UserManager, refreshes the dynamic layout, turns notifications on and posts LOGIN; onLogout
 * clears the same state and posts LOGIN_OUT.
 */
package cn.com.talvonia.servyouzhuhai.comon.user;

import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.SelectCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxAccountBean;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @desc 用户信息管理 用户登录注销数据保存管理
 */
public class UserInfoManager {

    //首页里面的各种提醒框不再提醒开关
    private static final String KEY_DIALOG_NOTIFICATION_SHOW = "KEY_DIALOG_NOTIFICATION_SHOW";
    //本地存证信息
    private static final String KEY_CERT_INFO = "KEY_CERT_INFO";
    private static final String KEY_CERT_TYPE = "KEY_CERT_TYPE";
    private static final String KEY_VAT_TYPE_IGNORE = "KEY_VAT_TYPE_IGNORE";
    private static final String KEY_DATE_VALIDITY_2 = "KEY_DATE_VALIDITY_2";
    private static final String KEY_LOGIN_REQUEST_DATA = "KEY_LOGIN_REQUEST_DATA";
    /**
     * In-memory cache of the account, where null means not yet loaded or logged out. Code that
     * reads it directly must call onGetAccountInfo first so it is filled from UserManager.
     */
    private TaxAccountBean taxAccountBean = null;

    /**
     * Stores the login form with its password encrypted as hex so getLoginRequestData can refill
     * the form later. The plain password is put back after serializing, so the caller's bean is
     * unchanged apart from pwdEncrypt now being true.
     */
    public AgreementBean setLoginRequestData(LoginRequestBean loginRequestBean) {
        loginRequestBean.setPwdEncrypt(true);
        String password = loginRequestBean.getPassword();
        String encrypt = new DefaultAES().encryptHex(loginRequestBean.getPassword(),"<AES_KEY>");
        loginRequestBean.setPassword(encrypt);
        // Serializing has to happen while the encrypted password is in the bean; restoring the
        // password before this line would store the plain value.
        PreferencesUtil.putString(KEY_LOGIN_REQUEST_DATA, JsonUtil.getJsonStringByGson(loginRequestBean));
        loginRequestBean.setPassword(password);
        return null;
    }

    /**
     * Returns null when nothing was saved. When pwdEncrypt is true, the stored hex password is
     * decrypted with the same key setLoginRequestData used; a bean stored without the flag is
     * returned as it was stored.
     */
    public LoginRequestBean getLoginRequestData() {
        String jsonData = PreferencesUtil.getString(KEY_LOGIN_REQUEST_DATA, "");
        if (!TextUtils.isEmpty(jsonData)) {
            LoginRequestBean loginRequestBean = JsonUtil.getClazzByGson(jsonData, LoginRequestBean.class);
            if (loginRequestBean.getPwdEncrypt()) {
                String password = new DefaultAES().decryptHex(loginRequestBean.getPassword(),"<AES_KEY>");
                loginRequestBean.setPassword(password);
            }
            return loginRequestBean;
        }
        return null;
    }

    private UserInfoManager() {
    }

    /**
     * Class initialization of the holder runs once, so every caller gets the same instance, and it
     * is created only on the first call.
     */
    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.mInstance;
    }

    private static class UserInfoManagerHolder {
        public static final UserInfoManager mInstance = new UserInfoManager();
    }

    /**
     * Each role getter below takes the empty-string branch when no account or no role is loaded;
     * otherwise it returns the role's own value unchanged.
     */
    public String getUserID() {
        if (onGetRole() != null) {
            return onGetRole().getId();
        } else {
            return "";
        }
    }

    public String getName() {
        if (onGetRole() != null) {
            return onGetRole().getName();
        } else {
            return "";
        }
    }

    public String getCardIdNumber() {
        if (onGetRole() != null) {
            return onGetRole().getCardIdNumber();
        } else {
            return "";
        }
    }

    public String getCardType() {
        if (onGetRole() != null) {
            return onGetRole().getCardType();
        } else {
            return "";
        }
    }

    public String getUsername() {
        if (onGetRole() != null) {
            return onGetRole().getUsername();
        } else {
            return "";
        }
    }

    public String getSmxxid() {
        if (onGetRole() != null) {
            return onGetRole().getSmxxid();
        } else {
            return "";
        }
    }

    public String getRegisterPhone() {
        if (onGetRole() != null) {
            return onGetRole().getMobile();
        } else {
            return "";
        }
    }

    //获取role
    public IRole onGetRole() {
        // onGetAccountInfo is called first so taxAccountBean is loaded from UserManager before
        // getRole is read; reading the field alone right after process start would see null.
        if (onGetAccountInfo() != null && taxAccountBean.getRole() != null) {
            return taxAccountBean.getRole();
        } else {
            return null;
        }
    }

    //获取role 类型
    public int onGetRoleType() {
        // Returns IRole.ROLE_NOTHING when logged out, so callers can compare against ROLE_PERSON
        // without a null check.
        if (onGetAccountInfo() != null && taxAccountBean.getRole() != null) {
            return taxAccountBean.getRole().getRoleType();
        } else {
            return IRole.ROLE_NOTHING;
        }
    }

    //保存账户信息
    public void onSaveAccountInfo(TaxAccountBean taxAccountBean) {
        // Updates both the cache and UserManager's persisted copy so they stay in step;
        // onSaveCertStatus relies on this to persist an edited role.
        this.taxAccountBean = taxAccountBean;
        UserManager.getInstance().setLogin(taxAccountBean);
    }

    //获取登录信息
    public synchronized TaxAccountBean onGetAccountInfo() {
        if (taxAccountBean == null) {
            taxAccountBean = (TaxAccountBean) UserManager.getInstance().getAccountInfo();
        }
        return taxAccountBean;
    }

    public boolean onGetLoginStatus() {
        return onGetAccountInfo() != null;
    }

    /**
     * Returns the account's token, or an empty string when logged out.
     */
    public String onGetTCG() {
        if (onGetAccountInfo() != null) {
            return taxAccountBean.getToken();
        }
        return "";
    }

    /**
     * Encodes 1 for valid, 2 for invalid with SMS needed and 0 for invalid without SMS; for
     * example (false, true) stores 2. valid takes priority, so (true, true) stores 1.
     */
    public void onSaveDateValitity(boolean valid, boolean needSMS) {
        if (valid == true) {
            PreferencesUtil.putInt(KEY_DATE_VALIDITY_2, 1);
        } else {
            if (needSMS) {
                PreferencesUtil.putInt(KEY_DATE_VALIDITY_2, 2);
            } else {
                PreferencesUtil.putInt(KEY_DATE_VALIDITY_2, 0);
            }
        }
    }

    /**
     * Defaults to 0 when never saved, the same value as invalid without SMS; onLogout also resets
     * it to 0.
     */
    public int onGetDateValitity() {
        return PreferencesUtil.getInt(KEY_DATE_VALIDITY_2, 0);
    }

    public boolean onGetCertStatus() {
        boolean status = false;
        // A card number that is empty or the literal text "null" counts as not certified. When
        // certified, the role's own name, number and smxxid are written back through
        // onSaveCertStatus, which persists only for person roles.
        if (onGetRole() != null && !StringUtil.isEmpty(onGetRole().getCardIdNumber()) && !onGetRole().getCardIdNumber().equals("null")) {
            status = true;
            //有证件号码表示已经实名认证了  所以本地存一份存证信息
            onSaveCertStatus(onGetRole().getName(), onGetRole().getCardIdNumber(), onGetRole().getSmxxid());
        }
        return status;
    }

    /**
     * 存储一个当前存证用户选择的是短信验证码还是人脸识别
     * true 人脸识别 false 短信验证码
     */
    public void onSaveCertType(boolean withFace) {
        PreferencesUtil.putBoolean(KEY_CERT_TYPE, withFace);
    }

    /**
     * Defaults to false, meaning SMS, when never saved; onLogout resets it to false.
     */
    public boolean isCertTypeWithFace() {
        return PreferencesUtil.getBoolean(KEY_CERT_TYPE, false);
    }

    /**
     * 保存用户的存证状态
     *
     * @param mName       姓名
     * @param mCardNumber 证件号码
     * @param smxxid      实名信息id
     * @return 是否保存成功
     */
    public boolean onSaveCertStatus(String mName, String mCardNumber, String smxxid) {

        // Only a person role is updated; for any other role type, or with no login, it returns
        // false without writing anything.
        if (onGetRole() != null && onGetRoleType() == IRole.ROLE_PERSON) {
            PersonRole personRole = (PersonRole) onGetRole();
            if (personRole == null) {
                return false;
            }
            personRole.xm = mName;
            personRole.zjhm = mCardNumber;
            // An empty smxxid keeps the stored value instead of erasing it.
            if (StringUtil.isNotEmpty(smxxid)) {
                personRole.smxxid = smxxid;
            }
            // Setting fields on personRole is not enough on its own: the role is serialized back
            // into the account's role info and then persisted through onSaveAccountInfo.
            taxAccountBean.setRoleInfo(JsonUtil.getJsonStringByGson(personRole));
            onSaveAccountInfo(taxAccountBean);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存存证信息
     * 保存用户实名认证信息，下次再次登录重新刷新
     */
    public void onSaveCertInfo(ConfirmSubmit mConfirmSubmit) {
        // Saves only for a logged-in person role with non-null data; in every other case the
        // previous entry is left untouched.
        if (onGetLoginStatus() && onGetRoleType() == IRole.ROLE_PERSON && mConfirmSubmit != null) {
            PreferencesUtil.putString(KEY_CERT_INFO, JsonUtil.getJsonStringByGson(mConfirmSubmit));
        }
    }

    public void onClearCertInfo() {
        // An empty string marks "no info", which getCertInfo turns into null.
        PreferencesUtil.putString(KEY_CERT_INFO, "");
    }

    public ConfirmSubmit getCertInfo() {
        // Returns null when nothing is saved or when parsing throws.
        try {
            String strConfirmSubmit = PreferencesUtil.getString(KEY_CERT_INFO, "");
            if (StringUtil.isNotEmpty(strConfirmSubmit)) {
                return JsonUtil.getClazzByGson(strConfirmSubmit, ConfirmSubmit.class);
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * The company list and current company are held only by UserManager; these methods pass them
     * through without caching.
     */
    public void onSaveCompanyList(List<TaxCompanyBean> companyList) {
        UserManager.getInstance().setCompanyList(companyList);
    }

    public List<TaxCompanyBean> onGetCompanyList() {
        return UserManager.getInstance().getCompanyList();
    }


    // 保存默认公司.
    public void onSaveCompany(TaxCompanyBean taxCompanyBean) {
        UserManager.getInstance().setCurrentCompany(taxCompanyBean);
    }

    public TaxCompanyBean onGetSelectedCompany() {
        return (TaxCompanyBean) UserManager.getInstance().getCurrentCompany();
    }

    public void onVATIgnore() {
        try {
            TaxAccountBean user = onGetAccountInfo();
            if (user != null) {
                // The key is prefixed with the username, so each account keeps its own ignore
                // choice; onLogout does not clear it.
                PreferencesUtil.putBoolean(user.getUsername() + KEY_VAT_TYPE_IGNORE, true);
            }

        } catch (Exception e) {

        }
    }

    public boolean getVATIgnore() {
        boolean isIgnore = false;
        try {
            IRole role = onGetRole();
            if (role != null) {
                // Looks up the per-user key written by onVATIgnore, built here from the role's
                // username; returns false when logged out or on any exception.
                isIgnore = PreferencesUtil.getBoolean(role.getUsername() + KEY_VAT_TYPE_IGNORE, false);
            }
        } catch (Exception e) {

        }
        return isIgnore;
    }

    /**
     * A single global switch, not kept per user: onLogin sets it to true and onLogout sets it to
     * false.
     */
    public void onSaveNotificationShow(boolean show) {
        try {
            PreferencesUtil.putBoolean(KEY_DIALOG_NOTIFICATION_SHOW, show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the value was never saved or reading it fails.
     */
    public boolean onGetNotificationShow() {
        try {
            return PreferencesUtil.getBoolean(KEY_DIALOG_NOTIFICATION_SHOW, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the account from the token and the role serialized to JSON, then stores the account,
     * companies and current company in UserManager. LOGIN is posted only after these stores, so
     * subscribers that query this class already see the new account.
     */
    public void onLogin(IRole mRole, String loginTgc, List<TaxCompanyBean> companyList, TaxCompanyBean selectCompany) {
        taxAccountBean = new TaxAccountBean(loginTgc, JsonUtil.getJsonStringByGson(mRole), mRole.getRoleType());
        UserManager.getInstance().setLogin(taxAccountBean);
        UserManager.getInstance().setCompanyList(companyList);
        // 保存当前公司
        UserManager.getInstance().setCurrentCompany(selectCompany);
        // 调用接口确认当前动态布局是否都显示
        refreshDynamic();
        //登录后打开提醒框显示开关
        UserInfoManager.getInstance().onSaveNotificationShow(true);
        EventBus.getDefault().post("0", "LOGIN");
        //登录成功之后，刷新时间戳
        TaxBaseApplication.initTimestamp();
    }

    private static final String KEY_LOGIN_EXT_MAP = "KEY_LOGIN_EXT_MAP";

    public void saveLoginExtMap(Map<String, Object> params) {
        // Null or empty params store an empty string instead of JSON.
        if (params != null && !params.isEmpty()) {
            PreferencesUtil.putString(KEY_LOGIN_EXT_MAP, JsonUtil.getJsonStringByGson(params));
        } else {
            PreferencesUtil.putString(KEY_LOGIN_EXT_MAP, "");
        }
    }
    private static final String KEY_LOGIN_LOCAL_DATA = "KEY_LOGIN_LOCAL_DATA";

    public Map<String, Object> getLoginExtMap() {
        String ext = PreferencesUtil.getString(KEY_LOGIN_EXT_MAP, "");
        Map<String, Object> params = JsonUtil.getClazzByGson(ext, new TypeToken<Map<String, Object>>() {
        }.getType());
        // A stored empty string can parse to null, which is replaced by an empty map so this
        // method never returns null.
        return params == null ? new HashMap<String, Object>() : params;
    }

    /**
     * 判断是否是灰度用户
     */
    public boolean isGrayLevelUser() {
        // A user counts as gray-level only when the saved map holds a non-empty String under
        // access_token; a missing key or a non-string value gives false.
        Object accessToken = UserInfoManager.getInstance().getLoginExtMap().get("access_token");
        if (!(accessToken instanceof String)) {
            return false;
        }
        return !TextUtils.isEmpty((String) accessToken);
    }

    /**
     * Keeps only the company's shxydm in a SelectCompanyBean; a null company clears the saved
     * selection instead.
     */
    public void saveSelectCompany(TaxCompanyBean company) {
        if (company != null) {
            UserInfoManager.getInstance().saveSelectCompany(new SelectCompanyBean(company.shxydm));
        } else {
            UserInfoManager.getInstance().clearSelectCompany();
        }
    }

    public void saveSelectCompany(SelectCompanyBean selectCompanyBean) {
        // Null is ignored and the previous selection stays; clearSelectCompany is the way to
        // remove it.
        if (selectCompanyBean != null)
            PreferencesUtil.putString(KEY_LOGIN_LOCAL_DATA, JsonUtil.getJsonStringByGson(selectCompanyBean));
    }

    public void clearSelectCompany() {
        PreferencesUtil.putString(KEY_LOGIN_LOCAL_DATA, "");
    }

    /**
     * 获取记录的公司
     */
    public SelectCompanyBean getSelectCompanyData() {
        // Returns null when nothing was saved or after clearSelectCompany.
        String selectCompanyBeanString = PreferencesUtil.getString(KEY_LOGIN_LOCAL_DATA, "");
        if (!TextUtils.isEmpty(selectCompanyBeanString)) {
            return JsonUtil.getClazzByGson(selectCompanyBeanString, SelectCompanyBean.class);
        }
        return null;
    }

    public void onLogout() {
        //注销pushtoken
        PushUtil.unRegister(BaseApplication.app);
        //重置存证方式
        onSaveCertType(false);
        //清空阿里云存证本地保存的时间
        LocalStorageUtil.setAliCertTime(0);

        // The cache is nulled before UserManager is checked, so later getters cannot see the old
        // account.
        taxAccountBean = null;
        // 如果没有持久对象直接清除。
        if (UserManager.getInstance().getAccountInfo() == null) {
            UserManager.getInstance().setCompanyList(null);
            UserManager.getInstance().setCurrentCompany(null);
        } else {
            UserManager.getInstance().setLogout();
        }
        // 调用接口确认当前动态布局是否都显示
        refreshDynamic();
        // Local selections and flags are reset so the next login starts with no selected company,
        // notifications off, date validity 0 and no cert info.
        UserInfoManager.getInstance().clearSelectCompany();
        UserInfoManager.getInstance().clearMagicUserInfo();
        UserInfoManager.getInstance().onSaveNotificationShow(false);
        UserInfoManager.getInstance().onSaveDateValitity(false, false);
        onClearCertInfo();
        // LOGIN_OUT is posted after the state is cleared; the message count is then zeroed and
        // get_message_count is posted so listeners pick up the zero count.
        EventBus.getDefault().post("0", "LOGIN_OUT");
        /**
         * 注销后消息变为0
         */
        MessageCountManager.getInstance().onClearMessageCount();
        EventBus.getDefault().post("0", "get_message_count");

    }

    //请求动态布局
    private void refreshDynamic() {
        // Requests the dynamic view config with an empty argument and passes it to DynamicUtil;
        // both onLogin and onLogout call this.
        DynamicUtil.checkViewUpdate(NetMethods.getNewDynamicView(""));
    }

    public void clearMagicUserInfo() {

    }

}
