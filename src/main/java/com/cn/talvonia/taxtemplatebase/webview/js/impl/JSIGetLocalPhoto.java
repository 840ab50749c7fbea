package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.NativeResults;
import com.app.baseframework.web.nativefunction.Photo;

/**
 * 打开相册: picks a picture and answers the path of the local copy.
 */
public class JSIGetLocalPhoto extends AbsJSInterceptor {

    private String pendingCallbackId;
    private String pendingType;
    private int pendingRequestCode = -1;

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        if (!(context instanceof Activity)) {
            return JSIParams.fail(callback, callbackId, type, "当前页面无法打开");
        }
        Activity activity = (Activity) context;
        pendingCallbackId = callbackId;
        pendingType = type;
        pendingRequestCode = Photo.REQUEST_CODE;
        Photo.openPhoto(activity);
        return JSIParams.UNSENT;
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
            JSIParams.fail(callback, callbackId, type, "未获取到结果");
        } else {
            JSIParams.ok(callback, callbackId, type, result);
        }
    }

    @Override
    protected String returnType() {
        return "getLocalPhoto";
    }
}
