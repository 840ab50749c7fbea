/*
 * Starts another installed app's launcher screen by package name. A missing package name, or an
 * app without a launch intent, is answered as not installed.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 打开第三方应用: {"packageName": ...} starts that app's launcher screen; an error when it is not
 * installed.
 */
public class JSIOpenLocalApp extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Takes "packageName", then "data", then the raw string when it is not JSON.
        String packageName = JSIParams.value(data, "packageName");
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry. An empty name skips the lookup and reaches the same error.
        Intent intent = packageName.isEmpty() ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return JSIParams.fail(callback, callbackId, type, "应用未安装");
        }
        // The other app needs its own task, and a non-activity context can only start activities
        // with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "openLocalApp";
    }
}
