/*
 * Opens a page in a new WebNewActivity. The address comes either as a bare http(s) address in
 * "data" or as a "url" with an optional title and screen orientation. From an activity the screen
 * is started for a result under ChooseOpenView's request code. From any other context it opens in
 * a new task with no result. Success is answered as soon as the screen is launched.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenView;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 打开新的界面: {"url", "title", "screenOrientation"} or {"data": url} opens the page in a new web
 * screen for a result (39321), as the X5 bridge's openView.
 */
public class JSIOpenView extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        // When "data" holds an http(s) address it wins, and any url, title or screenOrientation
        // alongside it is ignored.
        String direct = json.optString("data", "");
        Intent intent = new Intent(context, WebNewActivity.class);
        if (URLUtil.isHttpUrl(direct) || URLUtil.isHttpsUrl(direct)) {
            intent.putExtra("url", direct);
        } else {
            String url = json.optString("url", "");
            // Reached when "data" is absent or not an http(s) address; then "url" must be present.
            if (url.isEmpty()) {
                return JSIParams.fail(callback, callbackId, type, "缺少页面地址");
            }
            intent.putExtra("url", url);
            // The extra is only set when the key exists. A present but empty title is sent as a
            // single space rather than an empty string.
            if (json.has("title")) {
                String title = json.optString("title", "");
                intent.putExtra("title", title.isEmpty() ? " " : title);
            }
            if (json.has("screenOrientation")) {
                // Passed on as a string whatever JSON type the page used.
                intent.putExtra("screenOrientation", json.optString("screenOrientation"));
            }
        }
        // Set on every screen this action opens.
        intent.putExtra("isAppView", false);
        // Only an activity can receive the result under ChooseOpenView.REQUEST_CODE.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, ChooseOpenView.REQUEST_CODE);
        } else {
            // Without an activity there is no one to receive a result, so the screen opens in a
            // new task instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Answered when the screen is launched, not when it returns a result.
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "openView";
    }
}
