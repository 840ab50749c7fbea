/*
 * Bridge handler that tells the page whether a package named in its JSON is installed, by asking
 * the package manager for that package's info.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 检查应用是否安装: {"packageName": ...} → "1" installed, "0" not.
 */
public class JSICheckAppExist extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String packageName = JSIParams.value(data, "packageName");
        if (packageName.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少应用包名");
        }
        boolean exist;
        try {
            // Only whether this throws matters: NameNotFoundException means not installed, and
            // flags 0 ask for no extra details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            exist = true;
        } catch (PackageManager.NameNotFoundException e) {
            exist = false;
        }
        // Answered as the string "1" or "0", not as a JSON boolean.
        return JSIParams.ok(callback, callbackId, type, exist ? "1" : "0");
    }

    @Override
    protected String returnType() {
        return "checkAppExist";
    }
}
