/*
 * Bridge handler that removes one key, or every key, from the preferences JSINativeSaveData.prefs
 * returns, the same store nativeGetData reads.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 清除本地数据: {"key"} removes that value; without a key every value the pages kept is removed.
 */
public class JSINativeClearData extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String key = JSIParams.json(data).optString("key", "");
        if (key.isEmpty()) {
            // Without a key, clear drops every entry in that preferences store.
            JSINativeSaveData.prefs(context).edit().clear().apply();
        } else {
            JSINativeSaveData.prefs(context).edit().remove(key).apply();
        }
        // apply writes to disk in the background, but readers see the change at once.
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "nativeClearData";
    }
}
