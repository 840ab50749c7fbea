/*
 * Bridge handler that answers the string stored under the page's key in the preferences
 * JSINativeSaveData.prefs returns.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 获取本地数据: {"key"} answers the value nativeSaveData kept ("" when none).
 */
public class JSINativeGetData extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String key = JSIParams.json(data).optString("key", "");
        // A missing key fails instead of answering. A known key with no stored value answers an
        // empty string.
        if (key.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少key");
        }
        return JSIParams.ok(callback, callbackId, type, JSINativeSaveData.prefs(context).getString(key, ""));
    }

    @Override
    protected String returnType() {
        return "nativeGetData";
    }
}
