/*
 * Handles scanned QR codes whose text starts with "SHDJ". fit claims these codes. doAction splits
 * the text on '|' and checks the Android version and the code's type. For either supported type it
 * requires a logged-in user whose decrypted identity matches the code, then opens the code's link
 * inside TaxWebActivity. A missing login or an identity mismatch ends in an alert dialog, while
 * malformed codes end in a toast.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;

import com.app.baseframework.net.crypt.AESCrypt;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog;
import com.example.servyouappzhuhai.R;

import org.json.JSONObject;

public class ScanXtqmInterceptor implements IScanInterceptor {
    private final String FUNCTION_TAG = "SHDJ";

    @Override
    public boolean fit(String content) {

        try {
            // Whitespace is trimmed before the prefix test, so " SHDJ|..." also fits. Null or
            // empty content returns false.
            if (StringUtil.isNotEmpty(content) && content.trim().startsWith(FUNCTION_TAG)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String content) {
        // Drops the final character before splitting. doAction does not trim, so the dropped
        // character is whatever ends the raw string.
        content = content.substring(0, content.length() - 1);
        // The '|' is escaped because split takes a regex. Example: "SHDJ|XTSMQM|a|b|c|d" plus one
        // trailing character yields six fields, the fewest accepted.
        String[] split = content.split("\\|");
        if (split.length < 6) {
            ToastTools.showToast("请扫描有效的二维码");
            return;
        }
        // 判断6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Devices below Android 6.0 (API 23) stop here with a toast, before the type field is
            // looked at.
            ToastTools.showToast(context.getString(R.string.xtqm_func_not_support_device));
            return;
        }
        String typeId = split[1];
        // Only the two types below act. Any other value in the second field falls through, and
        // nothing is shown.
        switch (typeId) {
            case "XTSMQM": {
                // The try also catches exceptions thrown by check, such as a failed decryption or
                // unparsable JSON, and reports them as a parse-error toast.
                try {
                    // 检查登陆
                    if (!isLogin(context))
                        return;
                    // 校验扫码人 split的id为 : 倒数第二个是密文信息，倒数第一个是链接
                    if (!check(context, split[split.length - 2], "开票人与当前登陆人不一致，请核对")) {
                        return;
                    }
                    // The last field is used unchanged as the page URL, so a '|' inside the link
                    // would already have split it.
                    openWebView(context, "我的证书", split[split.length - 1]);
                } catch (Exception e) {
                    ToastTools.showToast("二维码解析错误");
                }
                break;
            }

            // Same steps as XTSMQM; only the mismatch message differs.
            case "XTZSXZ": {
                try {
                    // 检查登陆
                    if (!isLogin(context))
                        return;
                    // 校验扫码人 split的id为 : 倒数第二个是密文信息，倒数第一个是链接
                    if (!check(context, split[split.length - 2], "APP当前登录用户与网页端开票员的信息不一致，请重新登录")) {
                        return;
                    }
                    openWebView(context, "我的证书", split[split.length - 1]);
                } catch (Exception e) {
                    ToastTools.showToast("二维码解析错误");
                }
                break;
            }
        }

    }

    /**
     * 解析密文判断用户是否为当前登陆人
     */
    private boolean check(Context context, String content, String tiptext) throws Exception {
        String userId, taxClientId;
        // Decrypts the second-to-last field and parses the result as a JSON object. Either step
        // can throw, and the exception propagates to doAction's catch.
        String json = AESCrypt.getInstance().decrypt("<AES_KEY>", content);
        JSONObject object = new JSONObject(json);
        userId = object.optString("sfzjhm");
        taxClientId = object.optString("xsfnsrsbh");
        CertRole certRole = LocalStorageUtil.getCertRole();
        TaxCompanyBean selectTaxClient = UserInfoManager.getInstance().onGetSelectedCompany();
        // 选择用户角色为空，或者当前的选中的纳税人信息为空则校验不通过
        if (certRole == null || selectTaxClient == null) {
            showTip(context, tiptext);
            return false;
        }
        String id = certRole.getZjhm();
        String clientId = selectTaxClient.getCompanyId();
        // Both the ID number and the tax ID must match. optString turns missing keys into "",
        // which matches only an empty stored value.
        if (TextUtils.equals(userId, id) && TextUtils.equals(taxClientId, clientId))
            return true;
        // 开票人信息 和 当前用户信息 不一致
        showTip(context, tiptext);
        return false;
    }

    private void openWebView(Context context, String title, String url) {
        // The title and url extras are what TaxWebActivity receives.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        Intent it = new Intent();
        it.putExtras(bundle);
        it.setClass(context, TaxWebActivity.class);
        context.startActivity(it);
    }

    /**
     * 判断用户是否登陆
     */
    private boolean isLogin(Context context) {
        // Shows an alert rather than starting a login; the caller simply stops.
        if (!UserManager.getInstance().isLoginStatus()) {
            // 未登陆
            showTip(context, "为保障用户信息安全，请企业的开票员先登录APP");
            return false;
        }
        return true;
    }

    private void showTip(Context context, String content) {
        new TalvoniaAlertDialog(context)
                .setContent(content)
                .show();
    }
}
