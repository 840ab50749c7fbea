package com.app.baseframework.web;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

/**
 * App-wide settings of the platform web screens: who handles page calls, web settings, the
 * title bar and waiting view look, and two flags.
 */
public class WebEvent {

    public interface IWebViewConfig {
        void configuratWebSetting(WebSettings settings);
    }

    public interface ITitleBarDisplayListener {
        /** Restyles the bar, or returns a view that replaces its content (null keeps it). */
        View onTitleBarSetting(ViewGroup topBar, TextView backBtn, TextView closeBtn, TextView titleView);
    }

    public interface IWattingViewDisplayListener {
        /** A view that replaces the waiting view's content (null keeps it). */
        View onWattingViewSetting(ViewGroup waitingView);
    }

    private IHandleRequestTypeListener handleRequestTypeListener;
    private IWebViewConfig webViewConfig;
    private ITitleBarDisplayListener titleBarDisplayListener;
    private IWattingViewDisplayListener wattingViewDisplayListener;
    private boolean showRightBtn;
    private boolean jsEnabledTag;

    private WebEvent() {
    }

    public static WebEvent getInstance() {
        return WebEventHolder.mInstance;
    }

    private static class WebEventHolder {
        public static final WebEvent mInstance = new WebEvent();
    }

    public IHandleRequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleRequestTypeListener listener) {
        this.handleRequestTypeListener = listener;
    }

    public IWebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IWebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public ITitleBarDisplayListener getTitleBarDisplayListener() {
        return titleBarDisplayListener;
    }

    public void setTitleBarDisplayListener(ITitleBarDisplayListener listener) {
        this.titleBarDisplayListener = listener;
    }

    public IWattingViewDisplayListener getWattingViewDisplayListener() {
        return wattingViewDisplayListener;
    }

    public void setWattingViewDisplayListener(IWattingViewDisplayListener listener) {
        this.wattingViewDisplayListener = listener;
    }

    /** Whether the title bar's right button area is shown (hidden by default). */
    public boolean isShowRightBtn() {
        return showRightBtn;
    }

    public void setShowRightBtn(boolean showRightBtn) {
        this.showRightBtn = showRightBtn;
    }

    /** Whether JavaScript stays on while the screen is stopped (off by default). */
    public boolean isJSEnabledTag() {
        return jsEnabledTag;
    }

    public void setJSEnabledTag(boolean jsEnabledTag) {
        this.jsEnabledTag = jsEnabledTag;
    }
}
