package com.app.baseframework.web.js;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the JS interceptors: a page call goes to the interceptor whose type fits that was
 * registered last, so a later registration of a type takes the place of the earlier one.
 */
public class JSIManager {
    private final List<AbsJSInterceptor> interceptors = new CopyOnWriteArrayList<AbsJSInterceptor>();

    private JSIManager() {
    }

    public static JSIManager getInstance() {
        return JSIManagerHolder.mInstance;
    }

    private static class JSIManagerHolder {
        public static final JSIManager mInstance = new JSIManager();
    }

    public void addInterceptor(AbsJSInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public boolean isExist(String type) {
        return find(type) != null;
    }

    private AbsJSInterceptor find(String type) {
        for (int i = interceptors.size() - 1; i >= 0; i--) {
            AbsJSInterceptor interceptor = interceptors.get(i);
            if (interceptor.fit(type)) {
                return interceptor;
            }
        }
        return null;
    }

    /** The fitting interceptor's reply; null when no interceptor handles the type. */
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        AbsJSInterceptor interceptor = find(type);
        return interceptor == null ? null : interceptor.doAction(context, callbackId, type, data, callback);
    }

    public void broadcastActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
        for (AbsJSInterceptor interceptor : interceptors) {
            interceptor.onActivityResult(requestCode, resultCode, data, callback);
        }
    }
}
