/*
 * Bridge handler that reads a phone number from the page's JSON and hands it to CallPhone,
 * answering the page through the callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.CallPhone;

/**
 * 调用手机应用拨号: {"data": number}, as the X5 bridge's callPhone.
 */
public class JSICallPhone extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String number = JSIParams.value(data, "data");
        // A missing number fails here, so CallPhone is never called without one.
        if (number.isEmpty()) {
            return JSIParams.fail(callback, callbackId, type, "缺少电话号码");
        }
        CallPhone.call(context, number);
        // Answers right after handing the number over, without waiting for the call.
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "callPhone";
    }
}
