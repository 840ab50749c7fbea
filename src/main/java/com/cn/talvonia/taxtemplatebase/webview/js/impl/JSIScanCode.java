/*
 * Opens the scanner and answers the page with the scanned text. The page's ids are held until the
 * scanner's activity result arrives through onActivityResult. A result is used only when one is
 * pending and its request code matches the scanner's.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.talvonia.bundle.scan.IScanResultManager;

/**
 * 扫一扫: opens the scanner ({"isAlbum", "flashmode", "scanmode"} as the scanner takes them) and
 * answers the scanned text.
 */
public class JSIScanCode extends AbsJSInterceptor {

    /**
     * Ids of the one scan awaiting its result; a second call before the result replaces them.
     */
    private String pendingCallbackId;
    private String pendingType;

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // The scanner is started for a result, which only an activity can receive.
        if (!(context instanceof Activity)) {
            return JSIParams.fail(callback, callbackId, type, "当前页面无法扫码");
        }
        org.json.JSONObject json = JSIParams.json(data);
        pendingCallbackId = callbackId;
        pendingType = type;
        // Defaults when the page gives none: no album, flashmode "1", scanmode "1", all passed
        // through unchanged.
        IScanResultManager.getInstance().onStartScan(context, "", json.optBoolean("isAlbum", false),
                json.optString("flashmode", "1"), json.optString("scanmode", "1"));
        return JSIParams.UNSENT;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        // Results for other request codes, or arriving with nothing pending, are left for other
        // handlers.
        if (pendingType == null || requestCode != IScanResultManager.REQUEST_CODE) {
            return;
        }
        String callbackId = pendingCallbackId;
        String type = pendingType;
        // Cleared before answering so a repeated result for the same scan is not answered twice.
        pendingType = null;
        pendingCallbackId = null;
        // A cancelled scan, a missing intent or a missing result extra all become null and are
        // answered as a failure.
        String content = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(IScanResultManager.RESULT) : null;
        if (content == null) {
            JSIParams.fail(callback, callbackId, type, "未获取到扫码结果");
        } else {
            JSIParams.ok(callback, callbackId, type, content);
        }
    }

    @Override
    protected String returnType() {
        return "scanCode";
    }
}
