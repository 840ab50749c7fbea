package com.app.baseframework.web.x5web;

/**
 * The plain X5 web screen: loads the "url" extra.
 */
public class X5WebNewActivity extends X5WebActivity {

    @Override
    protected void loadUrl(X5WebView webView) {
    }
}
