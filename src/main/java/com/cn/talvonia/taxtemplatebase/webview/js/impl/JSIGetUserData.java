/*
 * Bridge handler that builds one JSON object from UserManager's account and current company and
 * answers it as a string. It fails when no account is found.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.bundle.account.bean.AccountBean;
import com.talvonia.bundle.account.bean.CompanyBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息: the logged-in account and its current company; an error when nobody is logged in.
 */
public class JSIGetUserData extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // May restore the account from preferences, so a page still sees it after the process
        // restarts.
        AccountBean account = UserManager.getInstance().getAccountInfo();
        if (account == null) {
            return JSIParams.fail(callback, callbackId, type, "用户未登录");
        }
        try {
            JSONObject user = new JSONObject();
            user.put("id", account.getId());
            user.put("userType", account.getUserType());
            user.put("loginType", account.getLoginType());
            user.put("name", account.getName());
            user.put("username", account.getUsername());
            // The token is included, so the page receives the same credential the app holds.
            user.put("token", account.getToken());
            CompanyBean company = UserManager.getInstance().getCurrentCompany();
            // Without a current company, companyId and companyName are left out of the object.
            if (company != null) {
                user.put("companyId", company.getCompanyId());
                user.put("companyName", company.getCompanyName());
            }
            return JSIParams.ok(callback, callbackId, type, user.toString());
        } catch (JSONException e) {
            return JSIParams.fail(callback, callbackId, type, "用户信息读取失败");
        }
    }

    @Override
    protected String returnType() {
        return "getUserData";
    }
}
