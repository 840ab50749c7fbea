package com.cn.talvonia.taxtemplatebase.webview.preload;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/**
 * 预加载资源
 *   A page's request for a script or style sheet whose file ships in the assets under
 *   preload/ is answered from there; every other request (null) goes to the network.
 */
public class JSPreLoadResManager {

    static final String ASSET_DIR = "preload/";

    private JSPreLoadResManager() {
    }

    public static JSPreLoadResManager getInstance() {
        return JSPreLoadResManagerHolder.instance;
    }

    private static final class JSPreLoadResManagerHolder {
        private static final JSPreLoadResManager instance = new JSPreLoadResManager();
    }

    public WebResourceResponse onAction(Context context, String url) {
        String mime = mimeOf(url);
        InputStream in = open(context, url, mime);
        return in == null ? null : new WebResourceResponse(mime, "UTF-8", in);
    }

    /** The mime type of a .js or .css url; null for anything else. */
    static String mimeOf(String url) {
        if (url == null) {
            return null;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        if ("js".equalsIgnoreCase(ext)) {
            return "application/javascript";
        }
        if ("css".equalsIgnoreCase(ext)) {
            return "text/css";
        }
        return null;
    }

    /** The shipped copy of the url's file, or null when there is none. */
    static InputStream open(Context context, String url, String mime) {
        if (context == null || mime == null) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return null;
        }
        try {
            return context.getAssets().open(ASSET_DIR + name);
        } catch (IOException e) {
            return null;
        }
    }
}
