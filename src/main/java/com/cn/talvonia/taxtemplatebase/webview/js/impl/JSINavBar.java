package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 导航栏: {"url", "title"} opens the page in a new screen of the same kind, with its title bar,
 * as the X5 bridge's navBar.
 */
public class JSINavBar extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String url = json.optString("url", "");
        if (!(context instanceof Activity) || url.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "无法打开页面");
        }
        String title = json.optString("title", "");
        Intent intent = new Intent(context, context.getClass());
        intent.putExtra("title", title.isEmpty() ? " " : title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "navBar";
    }
}
