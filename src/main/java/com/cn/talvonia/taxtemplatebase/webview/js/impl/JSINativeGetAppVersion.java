/*
 * Bridge handler that answers this app's versionName and versionCode, read from the package
 * manager, as a JSON string.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取apk版本: {"versionName", "versionCode"} of the app.
 */
public class JSINativeGetAppVersion extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        try {
            // Looks up the app's own package; NameNotFoundException is caught because the call
            // declares it.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            JSONObject version = new JSONObject();
            version.put("versionName", info.versionName);
            version.put("versionCode", info.versionCode);
            return JSIParams.ok(callback, callbackId, type, version.toString());
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            return JSIParams.fail(callback, callbackId, type, "版本读取失败");
        }
    }

    @Override
    protected String returnType() {
        return "nativeGetAppVersion";
    }
}
