/*
 * Singleton on top of PreferencesUtil that keeps per-user certificate-login settings and two
 * login-history lists. Per-user values use the fixed key prefix plus the uid as the preference
 * key, so each user's values are kept apart. The history lists are stored as Gson JSON strings.
 * addLoginData reads a list back, puts the new entry first, drops any older copy of it and writes
 * the list again, so the newest entry always comes first.
 */
package cn.com.talvonia.servyouzhuhai.comon.preferences;

import android.text.TextUtils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PreferencesDataManager extends PreferencesUtil {
    // 需登录数字证书
    private final String KEY_INVOICE_NEED_CERT_SIGN = "KEY_INVOICE_NEED_CERT_SIGN";
    // 登录数字证书sm3摘要
    private final String KEY_INVOICE_CERT_SIGN_SM3DIGEST = "KEY_INVOICE_CERT_SIGN_SM3DIGEST";
    // 登录证书序列号
    private final String KEY_INVOICE_CERT_SIGN_SERIAL_NUM = "KEY_INVOICE_CERT_SIGN_SERIAL_NUM";
    // 登录记录的信用代码list
    private final String KEY_LOGIN_COMPANY_SHXYDM_LIST = "KEY_LOGIN_COMPANY_SHXYDM_LIST";
    // 登录记录的用户名list
    private final String KEY_LOGIN_USERNAME_LIST = "KEY_LOGIN_USERNAME_LIST";

    /**
     * Holder idiom: the nested class is loaded on the first call here, so the single instance is
     * created lazily under the JVM's class-initialisation locking.
     */
    public static PreferencesDataManager getInstance() {
        return PreferencesManagerInstance.instance;
    }

    public boolean isInvoiceNeedCertSign(String uid) {
        // For uid "u1" the key is "KEY_INVOICE_NEED_CERT_SIGN" + "u1"; a null uid becomes the
        // literal suffix "null" through string concatenation.
        return getBoolean(KEY_INVOICE_NEED_CERT_SIGN + uid, false);
    }

    public void setInvoiceNeedCertSign(String uid, boolean needCertSign) {
        putBoolean(KEY_INVOICE_NEED_CERT_SIGN + uid, needCertSign);
    }

    public String getInvoiceCertSignSM3Digest(String uid) {
        // Returns "" when nothing was ever saved for this uid.
        return getString(KEY_INVOICE_CERT_SIGN_SM3DIGEST + uid, "");
    }

    public void setInvoiceCertSignSM3Digest(String uid, String digest) {
        putString(KEY_INVOICE_CERT_SIGN_SM3DIGEST + uid, digest);
    }

    /**
     * 登录证书序列号
     */
    public String getInvoiceCertSignSerialNum(String uid) {
        return getString(KEY_INVOICE_CERT_SIGN_SERIAL_NUM + uid, "");
    }

    public void setInvoiceCertSignSerialNum(String uid, String serialNum) {
        putString(KEY_INVOICE_CERT_SIGN_SERIAL_NUM + uid, serialNum);
    }

    /**
     * 公司的信用代码list
     */
    public void setLoginCompanyShxydmList(List<String> shxydmList) {
        // A null list is ignored, so null cannot clear the stored history; an empty list does
        // overwrite it.
        if (shxydmList == null) {
            return;
        }
        putString(KEY_LOGIN_COMPANY_SHXYDM_LIST, JsonUtil.getJsonStringByGson(shxydmList));
    }

    public List<String> getLoginCompanyShxydmList() {
        // The stored JSON is parsed with String as the element type; unlike the username list,
        // blank entries are not filtered out here.
        Object list = JsonUtil.getClazzByGson(getString(KEY_LOGIN_COMPANY_SHXYDM_LIST), String.class);
        if (list == null) {
            return null;
        } else {
            return (List<String>) list;
        }
    }

    public void addLoginCompanyShxydm(String shxydm) {
        addLoginData(KEY_LOGIN_COMPANY_SHXYDM_LIST, shxydm);
    }

    /**
     * 自然人列表
     */
    public void setLoginUsernameList(List<String> usernameList) {
        if (usernameList == null) {
            return;
        }
        putString(KEY_LOGIN_USERNAME_LIST, JsonUtil.getJsonStringByGson(usernameList));
    }

    public List<String> getLoginUsernameList() {
        Object list = JsonUtil.getClazzByGson(getString(KEY_LOGIN_USERNAME_LIST), String.class);
        if (list == null) {
            return null;
        } else {
            // Blank names are dropped only on read, so a blank added through addLoginUsername
            // stays stored but is never returned.
            return removeBlank((List<String>) list);
        }
    }

    /**
     * Copies the non-blank entries into a new list, keeping their order.
     */
    private List<String> removeBlank(List<String> list) {
        List<String> ls=new ArrayList<>();
        for (String o : list) {
            if (StringUtil.isNotBlank(o)) {
                ls.add(o);
            }
        }
        return ls;
    }

    public void addLoginUsername(String username) {
        addLoginData(KEY_LOGIN_USERNAME_LIST, username);
    }

    /**
     * Example: stored ["B","A","C"] and data "A" gives ls = [A], then B is added, A is skipped and
     * C is added, so ["A","B","C"] is saved. The list has no length cap. Any other key reads
     * nothing and writes nothing.
     */
    private void addLoginData(String key, String data) {
        List<String> list = null;
        if (TextUtils.equals(key, KEY_LOGIN_COMPANY_SHXYDM_LIST)) {
            list = getLoginCompanyShxydmList();
        } else if (TextUtils.equals(key, KEY_LOGIN_USERNAME_LIST)) {
            list = getLoginUsernameList();
        }

        // This is null when nothing is stored yet or when JsonUtil returns null.
        if (list == null) {
            list = new ArrayList<>();
        }

        List<String> ls = new ArrayList<>();
        ls.add(0, data);
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.equals(data, list.get(i))) {
                ls.add(list.get(i));
            }
        }

        if (TextUtils.equals(key, KEY_LOGIN_COMPANY_SHXYDM_LIST)) {
            setLoginCompanyShxydmList(ls);
        } else if (TextUtils.equals(key, KEY_LOGIN_USERNAME_LIST)) {
            setLoginUsernameList(ls);
        }
    }

    /**
     * Loaded only by getInstance, which is what defers creation of the instance.
     */
    private static class PreferencesManagerInstance {
        public static final PreferencesDataManager instance = new PreferencesDataManager();
    }
}
