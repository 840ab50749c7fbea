/*
 * Bridge handler that answers the status bar height in dp, read from the platform's
 * status_bar_height dimension.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 获取状态栏高度: the status bar's height in dp (the page's px).
 */
public class JSIGetStatusBarHeight extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the platform has no such resource, getIdentifier gives 0 and the answer is 0.
        int px = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        // Rounded rather than truncated: 72 px at density 3.0 gives 24, and 73 px gives 24 as
        // well.
        int dp = Math.round(px / context.getResources().getDisplayMetrics().density);
        return JSIParams.ok(callback, callbackId, type, String.valueOf(dp));
    }

    @Override
    protected String returnType() {
        return "getStatusBarHeight";
    }
}
