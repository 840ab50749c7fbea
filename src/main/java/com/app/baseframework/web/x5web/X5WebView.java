/*
 * Extends the X5 WebView only to forward each scroll change to one optional listener. Setting a
 * new listener replaces the old one, and null stops forwarding.
 */
package com.app.baseframework.web.x5web;

import android.content.Context;
import android.util.AttributeSet;

import com.app.baseframework.web.interfaces.IWebScrollChanged;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of the web screens; reports page scrolling to its IWebScrollChanged.
 */
public class X5WebView extends WebView {
    private IWebScrollChanged iWebScrollChanged;

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiWebScrollChanged(IWebScrollChanged iWebScrollChanged) {
        this.iWebScrollChanged = iWebScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Default scroll handling runs first, so the view is updated before the listener hears of
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (iWebScrollChanged != null) {
            iWebScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
