/*
 * Bridge handler that opens the address from AndroidURL with an ACTION_VIEW intent. Download and
 * install are left to whatever app the system picks.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 安装应用: {"AndroidURL": ...} hands the package's address to the system, which downloads and
 * installs it.
 */
public class JSIInstallApplication extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String url = JSIParams.value(data, "AndroidURL");
        if (url.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少安装地址");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return JSIParams.fail(callback, callbackId, type, "无法打开安装地址");
        }
        // Success only means the intent was started; it does not wait for the install.
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "installApplication";
    }
}
