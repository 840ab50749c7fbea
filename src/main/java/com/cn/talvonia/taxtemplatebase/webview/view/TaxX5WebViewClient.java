/*
 * Web client for the X5 WebView, mirroring TaxWebViewClient with Tencent request and response
 * types. Page-finished handling and URL logging depend on the TaxWebView flag. Resource requests
 * go to X5JSPreLoadResManager, which may supply a response instead of a network load. The Android
 * API level decides which shouldInterceptRequest overload consults the manager, so each device
 * uses one of them.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.net.http.SslError;
import android.os.Build;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.web.x5web.X5CustomWebViewClient;
import com.cn.talvonia.taxtemplatebase.webview.preload.X5JSPreLoadResManager;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;

public class TaxX5WebViewClient extends X5CustomWebViewClient {

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Reads TaxWebView.isHybirdListener, the same flag as the system-WebView client; with it
        // on, the base onPageFinished is skipped.
        if(!TaxWebView.isHybirdListener){
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the flag is on the URL is logged and decoding errors are printed; the method
        // returns false either way, so X5 loads the URL itself.
        if(TaxWebView.isHybirdListener){
            try {
                RLoger.debug("UMHybrid","shouldOverrideUrlLoading url:"+url);
                URLDecoder.decode(url, "UTF-8");
                url.startsWith("umanalytics");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // On API 21 and newer this overload asks the preload manager, passing the request URL as a
        // string; a null result lets X5 load the resource normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return X5JSPreLoadResManager.getInstance().onAction(webView.getContext(), webResourceRequest.getUrl().toString());
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Before API 21 the String overload asks the manager instead; from 21 on it defers to
        // super, so the request overload handles interception.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return X5JSPreLoadResManager.getInstance().onAction(webView.getContext(), url);
        } else {
            return super.shouldInterceptRequest(webView, url);
        }
    }
}
