/*
 * Handles load errors and page-finish events by switching between the web view's parent and an
 * error container found in the grandparent layout. Two flags carry state from an error or a retry
 * tap into the next onPageFinished. The error view comes from X5WebEvent's registered handler if
 * one is set, and otherwise from the layout's own error_layout. Every URL load stays in this web
 * view, and every SSL error cancels the load.
 */
package com.app.baseframework.web.x5web;

import android.view.View;
import android.view.ViewGroup;

import com.app.baseframework.R;
import com.app.baseframework.log.RLoger;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5CustomWebViewClient extends WebViewClient {
    /**
     * Set by a retry tap; the next onPageFinished shows the web parent again and clears it.
     */
    private boolean isReload;
    /**
     * Set on any load error; the next onPageFinished hides the web parent, so a page that finishes
     * after failing does not reveal the web view.
     */
    private boolean isError;

    @Override
    public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
        isError = true;
        try {
            // The layout must have the web view's parent inside a view that holds error_container;
            // any other hierarchy throws, and the exception is only logged.
            View webParent = (View) view.getParent();
            webParent.setVisibility(View.GONE);

            View errorBasicParent = (View) view.getParent().getParent();
            final ViewGroup error_container = errorBasicParent.findViewById(R.id.error_container);

            if (X5WebEvent.getInstance().getIx5WebReceivedError() != null) {
                // The retry listener given to the handler shows the web parent, reloads, and hides
                // the error container.
                View errorView = X5WebEvent.getInstance().getIx5WebReceivedError().onError(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isReload = true;
                        View webParent = (View) view.getParent();
                        webParent.setVisibility(View.VISIBLE);
                        view.reload();
                        error_container.setVisibility(View.GONE);
                    }
                });

                // A null view from the handler leaves the error container unchanged.
                if (errorView != null) {
                    error_container.removeAllViews();
                    error_container.setVisibility(View.VISIBLE);
                    error_container.addView(errorView);
                }
            } else {
                // Without a handler, the built-in error_layout is shown and made the retry button;
                // if it is missing, nothing is shown.
                View error_layout = error_container.findViewById(R.id.error_layout);
                if (error_layout != null) {
                    error_container.setVisibility(View.VISIBLE);
                    error_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isReload = true;
                            View webParent = (View) view.getParent();
                            webParent.setVisibility(View.VISIBLE);
                            view.reload();
                            error_container.setVisibility(View.GONE);
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the web view load every URL itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        try {
            // If a reload fails, both flags are set; isReload shows the parent first, then isError
            // hides it again, so the error state wins.
            if (isReload) {
                View webParent = (View) webView.getParent();
                webParent.setVisibility(View.VISIBLE);
                isReload = false;
            }

            if (isError) {
                View webParent = (View) webView.getParent();
                webParent.setVisibility(View.GONE);
                isError = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Turns automatic image loading back on if it was switched off.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        // When enabled in X5WebEvent, a script tag is added that loads a remote debugging console
        // and starts it once loaded; the result is only logged.
        if (X5WebEvent.getInstance().isOpenVConsole()) {
            //开启VConsole
            String vConsoleScript = "var newscript = document.createElement(\"script\");";
            vConsoleScript += "newscript.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\";";
            vConsoleScript += "document.body.appendChild(newscript);";
            vConsoleScript += "newscript.onload=function(){var vConsole = new VConsole();};";
            webView.evaluateJavascript(vConsoleScript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    RLoger.info("TAG===========", "onReceiveValue: " + s);
                }
            });
        }
        super.onPageFinished(webView, url);
    }



    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Every certificate error cancels the load.
        sslErrorHandler.cancel();
    }

    @Deprecated
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
        // The platform SslError overload behaves the same way; it carries no @Override.
        sslErrorHandler.cancel();
    }
}
