/*
 * Gives X5 web views the same local answers that JSPreLoadResManager gives the platform WebView.
 * It reuses that class's mime check and asset lookup and wraps the stream in an X5
 * WebResourceResponse. Null is still returned for anything not shipped.
 */
package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;

/**
 * 预加载资源 (X5): the same shipped scripts and style sheets as JSPreLoadResManager, as X5
 * responses.
 */
public class X5JSPreLoadResManager {

    /**
     * Private so the holder's instance is the only one.
     */
    private X5JSPreLoadResManager() {
    }

    public static X5JSPreLoadResManager getInstance() {
        return X5JSPreLoadResManagerHolder.instance;
    }

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call.
     */
    private static final class X5JSPreLoadResManagerHolder {
        private static final X5JSPreLoadResManager instance = new X5JSPreLoadResManager();
    }

    /**
     * Non-.js/.css URLs get a null mime and then a null stream, so the result is null and the
     * request goes to the network.
     */
    public WebResourceResponse onAction(Context context, String url) {
        String mime = JSPreLoadResManager.mimeOf(url);
        InputStream in = JSPreLoadResManager.open(context, url, mime);
        return in == null ? null : new WebResourceResponse(mime, "UTF-8", in);
    }
}
