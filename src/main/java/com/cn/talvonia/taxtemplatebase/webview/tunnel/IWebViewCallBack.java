package com.cn.talvonia.taxtemplatebase.webview.tunnel;

import com.app.baseframework.web.bean.JsErrorBean;

/**
 * Lets native code send a message to the page shown by a web screen.
 */
public interface IWebViewCallBack {

    void sendToWebView(String eventName, String msg, String callbackFlag);

    void sendToWebView(String eventName, String msg, String callbackFlag, JsErrorBean jsErrorBean);
}
