/*
 * Bridge handler that closes the hosting activity after turning the page's ResultCode and
 * ResultData into the activity result; it needs an Activity context.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 关闭当前界面: {"ResultCode", "ResultData"} become the screen's result (code 9090 when only data
 * is given), as the X5 bridge's closeView.
 */
public class JSICloseView extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        if (!(context instanceof Activity)) {
            return JSIParams.fail(callback, callbackId, type, "当前页面无法关闭");
        }
        Activity activity = (Activity) context;
        JSONObject json = JSIParams.json(data);
        String resultCode = json.optString("ResultCode", "");
        String resultData = json.optString("ResultData", "");
        Intent intent = new Intent();
        // ResultData travels in the result intent under the extra named resultData.
        if (!resultData.isEmpty()) {
            intent.putExtra("resultData", resultData);
        }
        // For {"ResultCode":"1","ResultData":"x"} the result is 1 carrying x. With only ResultData
        // it is 9090. With neither, no result is set here.
        if (!resultCode.isEmpty()) {
            try {
                activity.setResult(Integer.parseInt(resultCode), intent);
            } catch (NumberFormatException e) {
                // A non-numeric code is only printed, and then no result is set, even if
                // ResultData was given.
                e.printStackTrace();
            }
        } else if (!resultData.isEmpty()) {
            activity.setResult(9090, intent);
        }
        // The answer goes out through the callback before finish, and the method returns
        // JSIParams.UNSENT instead of that answer.
        JSIParams.ok(callback, callbackId, type, "");
        activity.finish();
        return JSIParams.UNSENT;
    }

    @Override
    protected String returnType() {
        return "closeView";
    }
}
