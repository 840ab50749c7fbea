/*
 * Singleton entry point for X5 pages that forwards every call unchanged to the JSIManager
 * singleton. Interceptor lookup, the rule that the later registration wins, and activity-result
 * broadcasts therefore behave exactly as they do in JSIManager.
 */
package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * The X5 pages' entry to the JS interceptors. It shares JSIManager's registry, so interceptors
 * registered once serve platform and X5 pages alike.
 */
public class X5JSIManager {

    private X5JSIManager() {
    }

    public static X5JSIManager getInstance() {
        return X5JSIManagerHolder.mInstance;
    }

    private static class X5JSIManagerHolder {
        public static final X5JSIManager mInstance = new X5JSIManager();
    }

    public void addInterceptor(AbsJSInterceptor interceptor) {
        // Registration goes into the shared list, so an instance already added through either
        // entry point is ignored.
        JSIManager.getInstance().addInterceptor(interceptor);
    }

    public boolean isExist(String type) {
        return JSIManager.getInstance().isExist(type);
    }

    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        // Null when no interceptor fits the type, as with JSIManager.
        return JSIManager.getInstance().doAction(context, callbackId, type, data, callback);
    }

    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, callback);
    }
}
