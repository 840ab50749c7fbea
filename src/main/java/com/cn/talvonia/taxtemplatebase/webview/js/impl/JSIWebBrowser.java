/*
 * Opens an http or https address from "data" (or a bare string) in the phone's browser. Any other
 * address is answered as an error.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 打开原生浏览器: {"data": url} (http or https only), as the X5 bridge's webBrowser.
 */
public class JSIWebBrowser extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Asking for key "data" means only "data", or a raw non-JSON string, can supply the
        // address.
        String url = JSIParams.value(data, "data");
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return JSIParams.fail(callback, callbackId, type, "网页地址无效");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Lets a non-activity context start the browser in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "webBrowser";
    }
}
