package com.app.baseframework.web.interfaces;

/**
 * Scroll position changes of a web view.
 */
public interface IWebScrollChanged {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
