/*
 * Starts an app install that the web page requests. It reads "AndroidURL" from the JSON and passes
 * it to a new InstallProcess, then calls startInstall. A missing key or malformed JSON is only
 * logged and no install begins. No reply is sent through mCallback.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.js;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.comon.install.InstallProcess;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装应用
 */
public class JSInstallApp extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callback, String type, String json, SmgNativeToXCallback mCallback) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String AndroidURL = jsonObject.getString("AndroidURL");
            // A fresh InstallProcess is created for each request, and this interceptor keeps no
            // state between calls.
            InstallProcess installProcess = new InstallProcess(context, AndroidURL);
            installProcess.startInstall();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "installApplication";
    }
}
