package com.app.baseframework.web.js.define;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.web.js.SmgNativeToXCallback;

/**
 * Handles one kind of page call (the JS type named by returnType). doAction returns the reply
 * for the page, or "unsent" when it answers itself through the callback.
 */
public abstract class AbsJSInterceptor {

    public abstract String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback);

    protected abstract String returnType();

    /** True when this interceptor handles the JS type. */
    public boolean fit(String type) {
        String own = returnType();
        return own != null && own.equals(type);
    }

    /** Activity results reach every interceptor; those that started an activity pick theirs. */
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback callback) {
    }
}
