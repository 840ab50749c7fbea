/*
 * Sends the page's "path" to SMGRouterBox's scan router to open a native screen. The page's
 * "requestCode" goes with it, -1 when absent. Success is answered only when the router reports it
 * handled the path.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import org.json.JSONObject;

/**
 * native路由跳转: {"path", "requestCode"} opens the native screen routed to the path through
 * SMGRouterBox (request code -1: no result wanted).
 */
public class JSINativeRouter extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String path = json.optString("path", "");
        if (path.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少路由地址");
        }
        // requestCode falls back to -1 when the page omits it or gives a non-number.
        Object done = SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.SMGScanRouter, path, json.optInt("requestCode", -1));
        // onAction returns an Object, and only Boolean.TRUE counts as routed. Null, false or any
        // other value is answered as an invalid route.
        if (!Boolean.TRUE.equals(done)) {
            return JSIParams.fail(callback, callbackId, type, "路由地址无效");
        }
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "nativeRouter";
    }
}
