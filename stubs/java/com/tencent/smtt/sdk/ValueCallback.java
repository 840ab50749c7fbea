// Stand-in for the X5 WebView SDK (not served here): a value handed back asynchronously (JS results, chosen files, cookie results).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
