/*
 * Wires an X5WebView to its clients and JS bridge, and carries messages both ways. The constructor
 * only stores collaborators, and init must run before the bridge exists. Until then,
 * onActivityResult sends nothing, and the sendMsgToJs overload that takes no callback id sends an
 * empty id and type. Native results are turned into a reply by NativeResults and sent with the
 * bridge's current callback id and type. Scripts are evaluated on the main thread; calls from
 * other threads are posted to a main-looper handler.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.nativefunction.NativeResults;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

import java.util.List;

import org.json.JSONObject;

/**
 * X5 mirror of WebUtil for WebX5Fragment: settings, clients and the JS bridge
 * (X5JavaScriptInterface under WebUtil.JS_INTERFACE_NAME; replies through the page function
 * WebUtil.JS_CALLBACK_FUNCTION).
 */
public class X5WebUtil {
    private final Activity activity;
    private final IHandleX5WebContentListener contentListener;
    private final LineProgressView lineProgressView;
    private final X5WebView webView;
    private final Fragment fragment;
    /**
     * Bound to the main looper so scripts requested from other threads run where the web view can
     * be used.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private X5JavaScriptInterface jsInterface;
    private List<ChooseItemBean> chooseItemBeans;
    private IHandleX5RequestTypeListener handleRequestTypeListener;

    public X5CustomWebChromeClient customWebChromeClient;

    public X5WebUtil(Activity activity, IHandleX5WebContentListener listener, LineProgressView lineProgressView, X5WebView webView, Fragment fragment) {
        this.activity = activity;
        this.contentListener = listener;
        this.lineProgressView = lineProgressView;
        this.webView = webView;
        this.fragment = fragment;
    }

    public void init() {
        WebSettings settings = webView.getSettings();
        // The bridge and every script sent by this class depend on JavaScript being on.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new X5CustomWebViewClient());
        // This chrome client is installed by init; setWebChromeClient later replaces both this
        // field and the web view's client.
        customWebChromeClient = new X5CustomWebChromeClient(activity, lineProgressView, webView, contentListener);
        webView.setWebChromeClient(customWebChromeClient);
        jsInterface = new X5JavaScriptInterface(activity, fragment, this, contentListener);
        // Pages reach the bridge under this name.
        webView.addJavascriptInterface(jsInterface, WebUtil.JS_INTERFACE_NAME);
    }

    public WebSettings getWebSettings() {
        return webView.getSettings();
    }

    public X5WebView getWebView() {
        return webView;
    }

    public X5JavaScriptInterface getJsInterface() {
        return jsInterface;
    }

    public List<ChooseItemBean> getChooseItemBeans() {
        return chooseItemBeans;
    }

    public void setChooseItemBeans(List<ChooseItemBean> chooseItemBeans) {
        this.chooseItemBeans = chooseItemBeans;
    }

    /** A handler for this page only; null leaves page calls to X5WebEvent's handler. */
    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener handleRequestTypeListener) {
        this.handleRequestTypeListener = handleRequestTypeListener;
    }

    /** Installs the chrome client that also shows closeBtn once the page has history. */
    public void setWebChromeClient(View closeBtn, boolean isShown) {
        customWebChromeClient = new X5CustomWebChromeClient(lineProgressView, closeBtn, isShown, contentListener);
        webView.setWebChromeClient(customWebChromeClient);
    }

    /** Replies to the page call that opened camera, gallery or contacts. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, and results arriving before init, send nothing, so the page
        // gets no reply.
        if (resultCode != Activity.RESULT_OK || jsInterface == null) {
            return;
        }
        // Example: request 11 (Photo's Base64 request) copies the picked picture and replies with
        // its JPEG in Base64. Unknown codes give null and are ignored.
        String reply = NativeResults.read(activity, requestCode, data);
        if (reply != null) {
            sendMsgToJs(jsInterface.getCallbackId(), jsInterface.getCurrentType(), reply);
        }
    }

    /** Calls the page function funName with jsonData as its one string argument. */
    public void callJsFun(String funName, String jsonData, final ICallJsCallBack callBack) {
        // JSONObject.quote escapes the data into one JS string literal, so funName "show" with
        // {"a":1} becomes show("{\"a\":1}"), and null data becomes show("").
        final String script = funName + "(" + JSONObject.quote(jsonData == null ? "" : jsonData) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callBack != null) {
                            // callBack gets the script's result as the web view reports it, on the
                            // callback the web view uses.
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
        // The window check makes the call a no-op on pages that do not define the callback
        // function, instead of a script error.
        final String script = "window." + WebUtil.JS_CALLBACK_FUNCTION + " && " + WebUtil.JS_CALLBACK_FUNCTION + "("
                + WebUtil.buildMessage(callbackId, type, data, error) + ")";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** Answers the page call in progress: json as data, with the generic error unless ok. */
    public void sendMsgToJs(String json, boolean ok) {
        // Without a bridge, the reply goes out with an empty callback id and type.
        String callbackId = jsInterface == null ? "" : jsInterface.getCallbackId();
        String type = jsInterface == null ? "" : jsInterface.getCurrentType();
        // When ok is false, a default JsErrorBean marks the reply as failed.
        sendMsgToJs(callbackId, type, json, ok ? null : new JsErrorBean());
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the script runs at once, in order with the caller; otherwise it is
        // queued on the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
