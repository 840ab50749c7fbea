/*
 * Tencent X5 counterpart of TaxWebView, built on X5WebActivity with the same flow. It installs
 * TaxX5WebViewClient and loads the start URL with Intent-supplied headers. It adjusts X5
 * WebSettings before X5WebEvent's config, and forwards script messages and activity results
 * through webUtil. Lifecycle callbacks are bracketed by the same NBS begin and end hooks. Progress
 * changes are ignored.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebView;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Type;
import java.util.Map;

public class TaxX5WebView extends X5WebActivity implements IWebViewCallBack {

    /**
     * Static like the TaxWebView flag, but TaxX5WebViewClient reads TaxWebView.isHybirdListener,
     * so setting only this field leaves that client unchanged.
     */
    public static boolean isHybirdListener = false;//是否开启友盟hybrid统计
    /**
     * Appended after ";" to the X5 user agent in configuratWebSetting; static, so changes reach
     * only views configured later.
     */
    public static String USERAGENT = "TalvoniaApp";

    /**
     * 设置WebViewClient
     */
    @Override
    protected void loadUrl(X5WebView x5WebView) {
        // The X5 view takes the client directly, with no instrumentation wrapper.
        x5WebView.setWebViewClient(new TaxX5WebViewClient());
    }

    @Override
    protected boolean loadUrl(WebView x5WebView, String url) {
        // True only after loading with the headers from "additionalHttpHeaders"; missing extras,
        // an empty string or a parse failure yield false and nothing is loaded here.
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
                    x5WebView.loadUrl(url, additionalHttpHeadersBean);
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
        // Base defaults first, then these overrides, then the X5WebEvent config last so app-wide
        // settings win.
        super.configuratWebSetting(webSettings);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Builds on the current agent, e.g. "Mozilla/5.0 (...)" becomes "Mozilla/5.0
        // (...);TalvoniaApp". Each call appends the suffix again.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";"+USERAGENT);
        webSettings.setSavePassword(false);
        // The Build check uses the Android API level, keeping the mixed-content call on API 21 and
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);// 允许混合内容显示
        }

        if (X5WebEvent.getInstance().getWebViewConfig() != null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 36866 bypasses the base handling; all results still reach page scripts via
        // X5JSIManager with a callback bound to webUtil.
        if (resultCode != 36866) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        X5JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgX5NativeToJsCallback(webUtil));
    }

    /**
     * No effect before webUtil is set; a null Boolean argument throws on unboxing.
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
        // Tracing begins before super.onCreate and ends after it, bracketing the base setup.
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
    public boolean onProgressChange(View view, WebView webView, int newProgress) {
        return false;
    }

    @Override
    public void onRestart() {
        // Restart, resume and start follow the same pattern: begin hook, super call, end hook.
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
