// Stand-in for the X5 WebView SDK (not served here): told when the page asks for a download; fed from android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
