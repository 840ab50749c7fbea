// Stand-in for the X5 WebView SDK (not served here): the chrome-client types the engine hands to the app.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /** Told when a full-screen custom view (video) is to be left. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
