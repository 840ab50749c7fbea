/*
 * Holds the logged-in account, its company list and the chosen company for the whole process. Each
 * is cached in a field and mirrored in preferences as a Java-serialized object, Base64-encoded
 * under its own key. Every getter returns its field and tries to restore it through load only
 * while that field is null. Every setter updates the field first and then writes through save.
 * Login state is just whether an account can be found in memory or in preferences, so setLogout
 * blanks the three fields and all three keys.
 */
package com.cn.talvonia.taxtemplatebase.common.user;

import android.util.Base64;

import com.app.baseframework.util.PreferencesUtil;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户管理
 *   The logged-in account, its companies and the current company, kept in memory and in the
 *   preferences (serialized), so they outlive the process.
 */
public class UserManager {

    /**
     * Each key holds one serialized object as a Base64 string; an empty string there is read back
     * by load as nothing stored.
     */
    private static final String KEY_ACCOUNT = "user_manager_account";
    private static final String KEY_COMPANY_LIST = "user_manager_company_list";
    private static final String KEY_CURRENT_COMPANY = "user_manager_current_company";

    /**
     * Null means either not yet read or nothing stored, so while nothing is stored each getter
     * call goes back to preferences.
     */
    private AccountBean accountBean;
    private List<? extends CompanyBean> companyList;
    private CompanyBean currentCompany;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    private static final class UserManagerHolder {
        private static final UserManager instance = new UserManager();
    }

    public boolean isLoginStatus() {
        return getAccountInfo() != null;
    }

    /** The account's token; "" when nobody is logged in. */
    public String getToken() {
        AccountBean account = getAccountInfo();
        return account == null || account.getToken() == null ? "" : account.getToken();
    }

    public synchronized void setLogin(AccountBean accountBean) {
        this.accountBean = accountBean;
        save(KEY_ACCOUNT, accountBean);
    }

    public synchronized AccountBean getAccountInfo() {
        if (accountBean == null) {
            accountBean = (AccountBean) load(KEY_ACCOUNT);
        }
        return accountBean;
    }

    /** Forgets the account and its companies. */
    public synchronized void setLogout() {
        accountBean = null;
        companyList = null;
        currentCompany = null;
        PreferencesUtil.putString(KEY_ACCOUNT, "");
        PreferencesUtil.putString(KEY_COMPANY_LIST, "");
        PreferencesUtil.putString(KEY_CURRENT_COMPANY, "");
    }

    public synchronized void setCompanyList(List<? extends CompanyBean> companyList) {
        this.companyList = companyList;
        // The field keeps the caller's list, but an ArrayList copy is what gets serialized, since
        // ArrayList is Serializable whatever list type was passed in.
        save(KEY_COMPANY_LIST, companyList == null ? null : new ArrayList<CompanyBean>(companyList));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends CompanyBean> List<T> getCompanyList() {
        if (companyList == null) {
            companyList = (List<? extends CompanyBean>) load(KEY_COMPANY_LIST);
        }
        // Unchecked: the caller picks T, and a wrong choice fails with a ClassCastException only
        // where an element is used.
        return (List<T>) companyList;
    }

    public synchronized void setCurrentCompany(CompanyBean companyBean) {
        this.currentCompany = companyBean;
        save(KEY_CURRENT_COMPANY, companyBean);
    }

    public synchronized CompanyBean getCurrentCompany() {
        if (currentCompany == null) {
            currentCompany = (CompanyBean) load(KEY_CURRENT_COMPANY);
        }
        return currentCompany;
    }

    /**
     * Null is stored as an empty string. If serialization throws, the error is only printed: the
     * earlier stored value stays, while the field already holds the new one.
     */
    private static void save(String key, Object value) {
        if (value == null) {
            PreferencesUtil.putString(key, "");
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            PreferencesUtil.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty key and for stored text that no longer decodes or deserializes, so
     * callers see the same result as nothing stored.
     */
    private static Object load(String key) {
        String stored = PreferencesUtil.getString(key, "");
        if (stored == null || stored.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
