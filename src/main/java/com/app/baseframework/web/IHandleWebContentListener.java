package com.app.baseframework.web;

import android.view.View;
import android.webkit.WebView;

/**
 * Page-driven changes of a platform web screen (title bar, bubble bar, waiting view, progress).
 */
public interface IHandleWebContentListener {
    void onChangeTitleBarHidden(boolean visible);

    void onChangeBubbleHeaderHidden(boolean visible);

    void onAutoChangeTitleContent(String title);

    void onChangeTitleContent(String title);

    boolean onProgressChange(View view, WebView webView, int newProgress);

    void onShowWaitingView(boolean visible);

    void onShowRightBtn(boolean isShow);
}
