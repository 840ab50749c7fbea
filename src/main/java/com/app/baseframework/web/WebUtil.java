/*
 * Sets up a platform WebView and carries messages both ways between its page and native code. init
 * must run first: it turns on JavaScript and DOM storage and installs CustomWebViewClient, a
 * CustomWebChromeClient and the JsBridge. Page calls arrive on a WebView thread, are posted to the
 * main thread and handed to WebEvent's request listener, and the answer goes back through
 * sendMsgToJs. Every script run on the page goes through runOnMain.
 */
package com.app.baseframework.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.baseframework.view.dialog.choosedialog.ChooseManager;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives a platform WebView for WebFragment: settings, clients, and the JS bridge. The page calls
 * native code through the object named {@link #JS_INTERFACE_NAME} (exec(type, data) or
 * exec(callbackId, type, data, action, responseId)); the call goes to WebEvent's request
 * listener, and replies reach the page through its function {@link #JS_CALLBACK_FUNCTION} with
 * {callbackId, type, data[, error:{code, msg}]}.
 */
public class WebUtil {
    public static final String JS_INTERFACE_NAME = "SmgNative";
    public static final String JS_CALLBACK_FUNCTION = "SmgNativeCallback";
    /**
     * A listener returns this to say it will answer the page itself later, so exec sends no reply.
     */
    public static final String UN_SENT = "unsent";

    private final Activity activity;
    private final Fragment fragment;
    private final WebView webView;
    private final IHandleWebContentListener contentListener;
    /**
     * Main-thread handler that both moves bridge calls off the WebView's thread and runs scripts
     * requested from other threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<ChooseItemBean> chooseItemBeans;

    public CustomWebChromeClient customWebChromeClient;

    public WebUtil(Activity activity, Fragment fragment, WebView webView, IHandleWebContentListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
        this.contentListener = listener;
    }

    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient());
        // No close button yet; setWebChromeClient replaces this client once the screen has one.
        customWebChromeClient = new CustomWebChromeClient(null, false, contentListener);
        webView.setWebChromeClient(customWebChromeClient);
        // The object appears to the page's JavaScript as window.SmgNative, starting with the next
        // page load.
        webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
    }

    /** Installs the chrome client that also shows closeBtn once the page has history. */
    public void setWebChromeClient(TextView closeBtn, boolean isShown) {
        // The progress flag of the client being replaced carries over to the new one; with no
        // earlier client it is false.
        boolean showProgress = customWebChromeClient != null && customWebChromeClient.isShowProgress;
        customWebChromeClient = new CustomWebChromeClient(closeBtn, isShown, contentListener);
        customWebChromeClient.setShowProgress(showProgress);
        webView.setWebChromeClient(customWebChromeClient);
    }

    /** Results of screens started from the page's menu go to the menu interceptors. */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        ChooseManager.INSTANCE.broadcastActivityResult(requestCode, resultCode, data, this);
    }

    /** Calls the page function funName with jsonData as its one string argument. */
    public void callJsFun(String funName, String jsonData, final ICallJsCallBack callBack) {
        // JSONObject.quote turns the data into a quoted, escaped JavaScript string, and null
        // becomes an empty string. Example: "f" with {"a":1} gives the script f("{\"a\":1}").
        final String script = funName + "(" + JSONObject.quote(jsonData == null ? "" : jsonData) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the main thread. The callback gets the function's
                // return value as JSON text, for example "null" for a function that returns
                // nothing.
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callBack != null) {
                            callBack.jsCallBack(value);
                        }
                    }
                });
            }
        });
    }

    public void sendMsgToJs(String callbackId, String type, String data) {
        sendMsgToJs(callbackId, type, data, null);
    }

    public void sendMsgToJs(String callbackId, String type, String data, JsErrorBean error) {
        // The window-property guard makes the call do nothing on a page that defines no callback
        // function, instead of raising a script error.
        final String script = "window." + JS_CALLBACK_FUNCTION + " && " + JS_CALLBACK_FUNCTION + "("
                + buildMessage(callbackId, type, data, error) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** The reply object handed to the page. */
    public static String buildMessage(String callbackId, String type, String data, JsErrorBean error) {
        // Null fields become empty strings, and data is always put as a string, so a JSON reply
        // reaches the page as text it must parse. Example: ("7", "scan", null, null) gives
        // {"callbackId":"7","type":"scan","data":""}.
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId == null ? "" : callbackId);
            message.put("type", type == null ? "" : type);
            message.put("data", data == null ? "" : data);
            if (error != null) {
                JSONObject err = new JSONObject();
                err.put("code", error.getCode());
                err.put("msg", error.getMsg());
                message.put("error", err);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the script runs at once, which keeps it in order with the caller;
        // from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** What the page calls: each call is handled on the main thread. */
    public class JsBridge {

        @JavascriptInterface
        public void exec(String type, String data) {
            // The short form carries no callback id, so its reply has an empty callbackId.
            exec("", type, data, "", "");
        }

        @JavascriptInterface
        public void exec(final String callbackId, final String type, final String data, String action, String responseId) {
            // Bridge methods are called on a WebView background thread; posting moves the
            // listener, and any UI work it does, to the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    IHandleRequestTypeListener listener = WebEvent.getInstance().getHandleRequestTypeListener();
                    // A missing listener is treated the same as a type that is not handled.
                    String result = listener == null ? null
                            : listener.handleRequestType(activity, callbackId, type, data, WebUtil.this);
                    if (UN_SENT.equals(result)) {
                        return;
                    }
                    if (result == null) {
                        // A null result means the type is not handled, so the page gets empty data
                        // and error code 1002.
                        sendMsgToJs(callbackId, type, "", new JsErrorBean("1002", "客户端不支持此交互类型"));
                    } else {
                        sendMsgToJs(callbackId, type, result);
                    }
                }
            });
        }
    }

    /**
     * Progress line, title and close-button updates of a platform page, reported to the screen.
     */
    public static class CustomWebChromeClient extends WebChromeClient {
        private final View closeBtn;
        private final boolean isShown;
        private final IHandleWebContentListener listener;
        /**
         * Package-visible so that setWebChromeClient can read it when it replaces the client.
         */
        boolean isShowProgress;

        public CustomWebChromeClient(View closeBtn, boolean isShown, IHandleWebContentListener listener) {
            this.closeBtn = closeBtn;
            this.isShown = isShown;
            this.listener = listener;
        }

        public void setShowProgress(boolean showProgress) {
            isShowProgress = showProgress;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (listener != null) {
                listener.onProgressChange(null, view, newProgress);
            }
            if (closeBtn != null) {
                // The close button shows only when isShown allows it and the page can go back;
                // this is checked again on every progress step.
                closeBtn.setVisibility(isShown && view.canGoBack() ? View.VISIBLE : View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (listener == null) {
                return;
            }
            String url = view.getUrl();
            if (!TextUtils.isEmpty(title) && (url == null || !url.contains(title))) {
                listener.onAutoChangeTitleContent(title);
            } else {
                listener.onAutoChangeTitleContent("");
            }
        }
    }
}
