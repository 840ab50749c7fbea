/*
 * WebView client whose isError and isReload flags tie its error and finish callbacks together. An
 * error hides the WebView's parent and shows the error view found under the grandparent.
 * onPageFinished also runs after a failed load; it hides the parent again while isError is set,
 * and after a retry tap shows it again. Links load inside the WebView.
 */
package com.app.baseframework.web;

import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.baseframework.R;

/**
 * Platform counterpart of X5CustomWebViewClient: on a load failure the page's parent is hidden
 * and the layout's error_container / error_layout shown, a tap on it reloads; SSL errors always
 * cancel the load.
 */
public class CustomWebViewClient extends WebViewClient {
    private boolean isReload;
    private boolean isError;

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        try {
            // The layout must nest the WebView in a parent whose own parent holds error_container.
            // Any other layout throws here, and the exception is only logged.
            View webParent = (View) view.getParent();
            webParent.setVisibility(View.GONE);
            View errorBasicParent = (View) view.getParent().getParent();
            final ViewGroup error_container = errorBasicParent.findViewById(R.id.error_container);
            View error_layout = error_container.findViewById(R.id.error_layout);
            if (error_layout != null) {
                error_container.setVisibility(View.VISIBLE);
                error_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This flag makes the next finished load show the page again.
                        isReload = true;
                        ((View) view.getParent()).setVisibility(View.VISIBLE);
                        view.reload();
                        error_container.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // isReload is checked first, so a retry that fails again still ends with the parent
            // hidden by the isError branch.
            if (isReload) {
                ((View) view.getParent()).setVisibility(View.VISIBLE);
                isReload = false;
            }
            if (isError) {
                ((View) view.getParent()).setVisibility(View.GONE);
                isError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images that were switched off for the load are turned back on once the page finishes.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
        super.onPageFinished(view, url);
    }

    /**
     * Every SSL error cancels the load, so no certificate exception is ever accepted.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
