/*
 * Drives both web screens, the platform WebView one and the X5 one, through their JS bridge
 * objects and checks the JavaScript evaluated back on the page. Each test wires the screen's event
 * singleton to forward calls to its JS manager, with a callback that wraps the screen's web
 * utility. It then builds the activity on a blank page and calls exec on the registered interface
 * as a page would. Finally it idles the main looper and reads the last evaluated script. The echo
 * interceptor is registered once for the whole class.
 */
package com.app.baseframework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebNewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's call through the JS bridge reaches the registered interceptor through JSIManager (the
 * listeners are set the way AppBaseApplication sets them), and the interceptor's answer reaches
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsCallDispatchTest {

    /** Answers "echo" calls itself through the callback, like the app's interceptors. */
    static class EchoInterceptor extends AbsJSInterceptor {
        /**
         * Answers through the callback with the data prefixed by "pong:"; the expected script
         * holds only that callback text, not the returned string.
         */
        @Override
        public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
            callback.callback(callbackId, type, "pong:" + data);
            return "unsent";
        }

        @Override
        protected String returnType() {
            // The call type this interceptor handles, matched against the type passed to exec.
            return "echo";
        }
    }

    /**
     * Runs once per class because the manager is a process-wide singleton reached through
     * getInstance.
     */
    @BeforeClass
    public static void register() {
        JSIManager.getInstance().addInterceptor(new EchoInterceptor());
    }

    /**
     * Supplies the url and title extras; about:blank keeps the page load local.
     */
    private static Intent page(Class<?> screen) {
        Intent intent = new Intent();
        intent.setClassName("com.example.servyouappzhuhai", screen.getName());
        intent.putExtra("url", "about:blank");
        intent.putExtra("title", "page");
        return intent;
    }

    @Test
    public void platformPageCallIsAnsweredByTheInterceptor() {
        // A null type becomes an empty string before dispatch.
        WebEvent.getInstance().setHandleRequestTypeListener((context, type, action, params, webUtil) ->
                JSIManager.getInstance().doAction(context, type == null ? "" : type, action, params, new SmgNativeToJsCallback(webUtil)));
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, page(WebNewActivity.class)).setup().get();
        // Lets the work posted during setup finish before the bridge is used.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView webView = shadowOf(activity.getWebUtil().getWebView());

        ((WebUtil.JsBridge) webView.getJavascriptInterface(WebUtil.JS_INTERFACE_NAME)).exec("cb1", "echo", "{\"v\":1}", "", "");
        // Idles again so anything the callback posted runs before the last evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected script calls SmgNativeCallback only when window.SmgNativeCallback exists,
        // and passes the message from WebUtil.buildMessage with a null error.
        assertEquals("window.SmgNativeCallback && SmgNativeCallback("
                        + WebUtil.buildMessage("cb1", "echo", "pong:{\"v\":1}", null) + ")",
                webView.getLastEvaluatedJavascript());
    }

    @Test
    public void x5PageCallReachesTheSameInterceptors() {
        X5WebEvent.getInstance().setHandleRequestTypeListener((context, type, action, params, webUtil) ->
                X5JSIManager.getInstance().doAction(context, type == null ? "" : type, action, params, new SmgX5NativeToJsCallback(webUtil)));
        X5WebNewActivity activity = Robolectric.buildActivity(X5WebNewActivity.class, page(X5WebNewActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The X5 screen exposes webUtil as a field, and its view is unwrapped through getView so
        // it can be shadowed.
        assertNotNull(activity.webUtil);
        ShadowWebView webView = shadowOf(activity.webUtil.getWebView().getView());

        ((X5JavaScriptInterface) webView.getJavascriptInterface(WebUtil.JS_INTERFACE_NAME)).exec("cb2", "echo", "hi", "", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("window.SmgNativeCallback && SmgNativeCallback("
                        + WebUtil.buildMessage("cb2", "echo", "pong:hi", null) + ")",
                webView.getLastEvaluatedJavascript());
    }
}
