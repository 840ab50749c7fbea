/*
 * Plays the page side of the JS bridge in tests. call dispatches a named action through the
 * JSIManager singleton with this object as the native-to-page callback. Each callback stores the
 * callback id, type, data and error in public fields. result forwards an activity result to the
 * interceptors, and awaitAnswer idles the main looper until data is set. A static flag makes every
 * page share one interceptor registration per JVM.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Looper;

import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToXCallback;

import cn.com.talvonia.smganalytics.js.JSINativeAnalytics;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page calling the app through JSIManager: the interceptors are registered in the order
 * AppBaseApplication registers them, and the page's answer is recorded.
 */
public class JSIPage implements SmgNativeToXCallback {

    /**
     * Static because the manager is a singleton; once set, later pages skip registration.
     */
    private static boolean registered;

    public final Context context;
    public String callbackId;
    public String type;
    public String data;
    public JsErrorBean error;
    public String returned;

    public JSIPage(Context context) {
        this.context = context;
        register();
    }

    /**
     * synchronized so the check and the set of the flag happen together, and two constructors
     * cannot both add the interceptors.
     */
    private static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        JSIManager m = JSIManager.getInstance();
        m.addInterceptor(new JSICheckAppExist());
        m.addInterceptor(new JSIGetUserData());
        m.addInterceptor(new JSIInstallApplication());
        m.addInterceptor(new JSIOpenLocalApp());
        m.addInterceptor(new JSIOpenOutWeb());
        m.addInterceptor(new JSIGetLocalCamera());
        m.addInterceptor(new JSIGetLocalPhoto());
        m.addInterceptor(new JSINetRequest());
        m.addInterceptor(new JSIShowImage());
        m.addInterceptor(new JSICompressPhoto());
        m.addInterceptor(new JSINativeNotification());
        m.addInterceptor(new JSIScanCode());
        m.addInterceptor(new JSICallPhone());
        m.addInterceptor(new JSICamera());
        m.addInterceptor(new JSICloseView());
        m.addInterceptor(new JSIContact());
        m.addInterceptor(new JSINavBar());
        m.addInterceptor(new JSIOpenView());
        m.addInterceptor(new JSIPhoto());
        m.addInterceptor(new JSIWebBrowser());
        m.addInterceptor(new JSINativeGetAppVersion());
        m.addInterceptor(new JSINativeSaveData());
        m.addInterceptor(new JSINativeGetData());
        m.addInterceptor(new JSINativeClearData());
        m.addInterceptor(new JSINativeAnalytics());
        m.addInterceptor(new JSINativeRouter());
        m.addInterceptor(new JSISaveImageToGallery());
        m.addInterceptor(new JSIGetStatusBarHeight());
    }

    /** The page calls type with data under callback id "cb". */
    public JSIPage call(String type, String data) {
        // The value doAction returns is kept in returned, apart from any answer that arrives
        // through the callback.
        returned = JSIManager.getInstance().doAction(context, "cb", type, data, this);
        return this;
    }

    /** A screen the call started has answered. */
    public JSIPage result(int requestCode, int resultCode, android.content.Intent intent) {
        // This page is passed as the callback, so the interceptor that started the screen answers
        // here.
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, intent, this);
        return this;
    }

    /** Runs the main looper until the page has its answer (at most timeoutMs). */
    public JSIPage awaitAnswer(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // Only data is checked, so an answer with null data keeps the loop going until the
        // timeout, and data left from an earlier call makes it return at once.
        while (data == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return this;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void callback(String callbackId, String type, String data) {
        // Delegates with a null error, so an answer without an error also clears any earlier one.
        callback(callbackId, type, data, null);
    }

    @Override
    public void callback(String callbackId, String type, String data, JsErrorBean error) {
        // Each answer overwrites all four fields.
        this.callbackId = callbackId;
        this.type = type;
        this.data = data;
        this.error = error;
    }
}
