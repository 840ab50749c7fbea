package com.app.baseframework.web;

import android.webkit.WebView;

/**
 * The plain web screen: loads the "url" extra under the "title" extra.
 */
public class WebNewActivity extends WebActivity {

    @Override
    protected void loadUrl(WebView webView) {
    }
}
