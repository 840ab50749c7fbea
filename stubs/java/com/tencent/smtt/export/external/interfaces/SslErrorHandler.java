// Stand-in for the X5 WebView SDK (not served here): the answer to an SSL error, handed on to android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void proceed();

    void cancel();
}
