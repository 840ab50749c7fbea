/*
 * Hosts a page in the system WebView on top of WebActivity and tailors it. It installs
 * TaxWebViewClient and loads the start URL with extra HTTP headers read from the launching Intent.
 * It adjusts WebSettings before an app-wide config gets the last word. Script messages and
 * activity results go through the base class's webUtil, and each method using it does nothing
 * while it is null. Lifecycle callbacks wrap the base calls with NBS hooks: begin hooks before
 * super, end hooks after it.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.lang.reflect.Type;
import java.util.Map;

public class TaxWebView extends WebActivity implements IWebViewCallBack {

    /**
     * Static, so one value serves every instance; both TaxWebViewClient and TaxX5WebViewClient
     * read this field to choose whether to run base page-finished handling and URL logging.
     */
    public static boolean isHybirdListener = false;//是否开启友盟hybrid统计
    /**
     * Appended after a ";" to the user agent in configuratWebSetting; being static and mutable, a
     * change only affects pages configured afterwards.
     */
    public static String USERAGENT = "TalvoniaApp";

    /**
     * 设置WebViewClient
     */
    @Override
    protected void loadUrl(WebView webView) {
        // The client goes through NBSWebLoadInstrument.setWebViewClient rather than a direct
        // setWebViewClient call.
        if (webView instanceof WebView) {
            NBSWebLoadInstrument.setWebViewClient(webView, new TaxWebViewClient());
        }else {
            webView.setWebViewClient(new TaxWebViewClient());
        }
    }

    @Override
    protected boolean loadUrl(WebView webView, String url) {
        // Returns true only after loading with the parsed headers; it returns false when there are
        // no extras, when "additionalHttpHeaders" is null or empty, or when parsing throws. For
        // example, {"X-Token":"abc"} becomes a one-entry map sent with the request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                String header = extras.getString("additionalHttpHeaders");
                if (StringUtil.isNotEmpty(header)) {
                    //生成JSON解析器
                    Gson gson = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create();
                    String jsonData = extras.getString("additionalHttpHeaders");
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    //调用fromJson进行解析
                    Map<String,String> additionalHttpHeadersBean = (Map<String, String>) NBSGsonInstrumentation.fromJson(gson, jsonData, type);
                    // A malformed JSON string throws before this line; the catch prints it, and
                    // the method returns false without loading.
                    webView.loadUrl(url, additionalHttpHeadersBean);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void configuratWebSetting(WebSettings webSettings) {
        // Super runs first so the lines below override its defaults; the WebEvent config is
        // applied last and can override these in turn.
        super.configuratWebSetting(webSettings);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Builds on the current agent, e.g. "Mozilla/5.0 (...)" becomes "Mozilla/5.0
        // (...);TalvoniaApp". Each call appends the suffix again.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";"+USERAGENT);
        webSettings.setSavePassword(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 允许混合内容显示
        }

        if (WebEvent.getInstance().getWebViewConfig() != null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For result code 36866 the base handling is skipped, but every result, that one included,
        // is still broadcast to page scripts through JSIManager.
        if (resultCode != 36866) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(webUtil));
    }

    /**
     * Unboxing a null Boolean here throws NullPointerException; with webUtil still null the call
     * is ignored.
     */
    public void setWebViewJS(Boolean enabled) {
        if (webUtil != null) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(enabled);
        }
    }

    @Override
    public void sendToWebView(String eventName, String msg, String callbackFlag) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(eventName, msg, callbackFlag);
        }
    }

    @Override
    public void sendToWebView(String eventName, String msg, String callbackFlag, JsErrorBean jsErrorBean) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(eventName, msg, callbackFlag, jsErrorBean);
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup falls inside the timed span.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // The start is reported before super.onStart, and onStop likewise reports the stop before
        // calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
