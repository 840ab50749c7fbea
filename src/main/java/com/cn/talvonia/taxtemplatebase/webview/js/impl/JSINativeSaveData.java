/*
 * Stores one string value per key in a private preferences file for the pages. A missing key is
 * answered as an error. The package-visible prefs helper lets other actions in this package reach
 * the same file.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 保存数据到本地: {"key", "value"} is kept for the pages (read by nativeGetData, removed by
 * nativeClearData).
 */
public class JSINativeSaveData extends AbsJSInterceptor {

    /** The pages' own preferences file, apart from the app's. */
    static final String PREFS = "h5_native_data";

    /**
     * Package-visible so other actions in this package can open the same file by the same name.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String key = json.optString("key", "");
        if (key.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少key");
        }
        // A missing value is stored as an empty string, and a key that already exists is
        // overwritten. apply updates the in-memory copy at once and writes to disk in the
        // background, so the ok answer does not wait for the disk.
        prefs(context).edit().putString(key, json.optString("value", "")).apply();
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "nativeSaveData";
    }
}
