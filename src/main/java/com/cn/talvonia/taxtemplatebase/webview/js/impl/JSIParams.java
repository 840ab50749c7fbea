package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;

import org.json.JSONObject;

/**
 * What the JS actions share: reading the page's JSON and answering with an error.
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
}
