/*
 * Extends NBSWebViewClient and overrides only the string-URL shouldOverrideUrlLoading, returning
 * false so the WebView itself loads each requested URL.
 */
package cn.com.talvonia.servyouzhuhai.fragment.message.imps.plug;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

public class CustomWebViewClient extends NBSWebViewClient {

    private boolean isError;
    private boolean isReload;

    //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

}
