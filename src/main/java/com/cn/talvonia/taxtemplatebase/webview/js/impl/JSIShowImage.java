/*
 * Shows one image full screen in IMGShowDialogFragment. The address is taken from "url", "data" or
 * the raw string, and is passed in the fragment's "value" argument. It is answered as an error
 * when the address is empty or the context is not a FragmentActivity.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;

/**
 * 图片显示查看: {"url"} (or {"data": url}) is shown full screen in IMGShowDialogFragment.
 */
public class JSIShowImage extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Falls back to "data", then to the raw string when it is not JSON.
        String url = JSIParams.value(data, "url");
        // The dialog needs a support FragmentManager, which only a FragmentActivity provides.
        if (url.isEmpty() || !(context instanceof FragmentActivity)) {
            return JSIParams.fail(callback, callbackId, type, "无法显示图片");
        }
        IMGShowDialogFragment fragment = new IMGShowDialogFragment();
        Bundle args = new Bundle();
        args.putString("value", url);
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "JSIShowImage");
        // Answered once the dialog is shown, not when it is closed.
        return JSIParams.ok(callback, callbackId, type, "");
    }

    @Override
    protected String returnType() {
        return "showImage";
    }
}
