// Stand-in for the X5 WebView SDK (not served here): the answer to a JS dialog, handed on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
