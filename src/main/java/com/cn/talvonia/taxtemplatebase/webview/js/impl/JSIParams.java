package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.NativeResults;

import org.json.JSONObject;

/**
 * What the JS actions share: reading the page's JSON, answering with an error, and picker actions (Pick).
 */
final class JSIParams {

    static final String UNSENT = "unsent";

    private JSIParams() {
    }

    /** The page's data as JSON; an empty object when it is none. */
    static JSONObject json(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The value under key, else the value under "data" (the built-ins' form), else the data
     * itself when it is not JSON.
     */
    static String value(String data, String key) {
        if (data == null) {
            return "";
        }
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            return data;
        }
        String v = json.optString(key, "");
        return v.isEmpty() ? json.optString("data", "") : v;
    }

    static String fail(SmgNativeToXCallback callback, String callbackId, String type, String msg) {
        callback.callback(callbackId, type, "", new JsErrorBean("1001", msg));
        return UNSENT;
    }

    static String ok(SmgNativeToXCallback callback, String callbackId, String type, String data) {
        callback.callback(callbackId, type, data);
        return UNSENT;
    }

    /** Opens a native picker and answers with what NativeResults reads from its result. */
    abstract static class Pick extends AbsJSInterceptor {

        private String pendingCallbackId;
        private String pendingType;
        private int pendingRequestCode = -1;

        /** Opens the picker for the page's data; returns the request code it started with. */
        abstract int open(Activity activity, String data);

        @Override
        public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
            if (!(context instanceof Activity)) {
                return fail(callback, callbackId, type, "当前页面无法打开");
            }
            pendingCallbackId = callbackId;
            pendingType = type;
            pendingRequestCode = open((Activity) context, data);
            return UNSENT;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
            if (pendingType == null || requestCode != pendingRequestCode) {
                return;
            }
            String callbackId = pendingCallbackId;
            String type = pendingType;
            pendingType = null;
            pendingCallbackId = null;
            pendingRequestCode = -1;
            String result = resultCode == Activity.RESULT_OK ? NativeResults.read(callback.getContext(), requestCode, data) : null;
            if (result == null) {
                fail(callback, callbackId, type, "未获取到结果");
            } else {
                ok(callback, callbackId, type, result);
            }
        }
    }
}
