/*
 * Web client for the system WebView that gates page-finished handling and URL logging on
 * TaxWebView.isHybirdListener. It routes resource requests to JSPreLoadResManager, which can
 * answer with a response in place of a network load. The two shouldInterceptRequest overloads are
 * split by API level, so the manager is asked from one overload per device.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.web.CustomWebViewClient;
import com.cn.talvonia.taxtemplatebase.webview.preload.JSPreLoadResManager;

import java.net.URLDecoder;

public class TaxWebViewClient extends CustomWebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // With the hybrid flag on, the base onPageFinished is not called at all.
        if(!TaxWebView.isHybirdListener){
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With the flag on, the URL is only logged and decoding errors are printed; returning
        // false lets the WebView load every URL itself.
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the WebView calls this overload, and getUrl() exists only there; a null
            // result lets the WebView fetch the resource normally.
            return JSPreLoadResManager.getInstance().onAction(webView.getContext(), webResourceRequest.getUrl().toString());
        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Below API 21 only this String overload is called; from 21 on it defers to super, leaving
        // the request overload to consult the manager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return JSPreLoadResManager.getInstance().onAction(view.getContext(), url);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }
}
