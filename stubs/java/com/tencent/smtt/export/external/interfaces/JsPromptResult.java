// Stand-in for the X5 WebView SDK (not served here): the answer to a JS prompt, handed on to android.webkit.JsPromptResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {

    void confirm(String result);
}
