/*
 * Holds one process-wide instance of the hooks and switches the X5 web screens read. getInstance
 * creates that instance on first use through a nested holder class. Each setter replaces the
 * previous value and nothing resets it, so a hook stays in force for every later screen until it
 * is replaced. The pending-callback map is a single shared object that callers fill and drain
 * themselves.
 */
package com.app.baseframework.web.x5web;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings of the X5 web screens: who handles page calls and routes, web settings, the
 * title bar / waiting / error views, progress reports, the screen class for new pages, pending
 * native-to-page calls waiting for the page's answer (by response id), and three flags.
 */
public class X5WebEvent {

    public interface IX5WebViewConfig {
        void configuratWebSetting(WebSettings settings);
    }

    public interface ITitleBarDisplayListener {
        View onTitleBarSetting(ViewGroup topBar, TextView backBtn, TextView closeBtn, TextView titleView);
    }

    public interface IWattingViewDisplayListener {
        View onWattingViewSetting(ViewGroup waitingView);
    }

    /**
     * Implementers must supply both overloads; the second also receives the progress view.
     */
    public interface IProgressChangeListener {
        void onProgressChange(WebView webView, int newProgress);

        void onProgressChange(View progressView, WebView webView, int newProgress);
    }

    public interface IX5WebReceivedError {
        /** The view shown instead of a page that failed to load; retry reloads it. */
        View onError(WebView webView, View.OnClickListener retry);
    }

    private IHandleX5RequestTypeListener handleRequestTypeListener;
    private IHandleX5RouterTypeListener handleX5RouterTypeListener;
    private IX5WebViewConfig webViewConfig;
    private ITitleBarDisplayListener titleBarDisplayListener;
    private IWattingViewDisplayListener wattingViewDisplayListener;
    private IProgressChangeListener progressChangeListener;
    private IX5WebReceivedError ix5WebReceivedError;
    /**
     * Final, so every caller gets the same map object for the life of the process. Entries are
     * added and removed by callers, keyed by response id.
     */
    private final Map<String, Object> jsCallBackHashMap = new HashMap<String, Object>();
    /**
     * Null until set.
     */
    private Class<?> webClass;
    /**
     * These three flags start false until their setters run.
     */
    private boolean showRightBtn;
    private boolean jsEnabledTag;
    private boolean openVConsole;

    /**
     * A private constructor means the holder's instance is the only one.
     */
    private X5WebEvent() {
    }

    public static X5WebEvent getInstance() {
        return X5WebEventHolder.mInstance;
    }

    /**
     * The JVM initialises this class once, on the first getInstance call, so the instance is
     * created lazily and only once without explicit locking.
     */
    private static class X5WebEventHolder {
        public static final X5WebEvent mInstance = new X5WebEvent();
    }

    /**
     * Null until set.
     */
    public IHandleX5RequestTypeListener getHandleRequestTypeListener() {
        return handleRequestTypeListener;
    }

    public void setHandleRequestTypeListener(IHandleX5RequestTypeListener listener) {
        this.handleRequestTypeListener = listener;
    }

    public IHandleX5RouterTypeListener getHandleX5RouterTypeListener() {
        return handleX5RouterTypeListener;
    }

    public void setHandleX5RouterTypeListener(IHandleX5RouterTypeListener listener) {
        this.handleX5RouterTypeListener = listener;
    }

    public IX5WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(IX5WebViewConfig webViewConfig) {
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

    public IProgressChangeListener getProgressChangeListener() {
        return progressChangeListener;
    }

    public void setProgressChangeListener(IProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    public IX5WebReceivedError getIx5WebReceivedError() {
        return ix5WebReceivedError;
    }

    public void setIx5WebReceivedError(IX5WebReceivedError ix5WebReceivedError) {
        this.ix5WebReceivedError = ix5WebReceivedError;
    }

    /** ICallJsCallBack values by the response id the page answers with. */
    public Map<String, Object> getJsCallBackHashMap() {
        return jsCallBackHashMap;
    }

    /** Screen class for pages the page opens (null: X5WebNewActivity). */
    public Class<?> getWebClass() {
        return webClass;
    }

    public void setWebClass(Class<?> webClass) {
        this.webClass = webClass;
    }

    public boolean isShowRightBtn() {
        return showRightBtn;
    }

    public void setShowRightBtn(boolean showRightBtn) {
        this.showRightBtn = showRightBtn;
    }

    public boolean isJSEnabledTag() {
        return jsEnabledTag;
    }

    public void setJSEnabledTag(boolean jsEnabledTag) {
        this.jsEnabledTag = jsEnabledTag;
    }

    /** Whether the debugging console script is injected into every page (off by default). */
    public boolean isOpenVConsole() {
        return openVConsole;
    }

    public void setOpenVConsole(boolean openVConsole) {
        this.openVConsole = openVConsole;
    }
}
