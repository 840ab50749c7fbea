/*
 * Hosts one WebFragment, which owns the WebView, and gives subclasses hooks into it. onCreate
 * copies selected intent extras into the fragment's arguments, makes the status bar transparent
 * for app-view or untitled pages, and commits the fragment. The fragment then calls back into this
 * activity to configure WebSettings and to run the loadUrl hooks. Most of the other methods
 * forward to the fragment or its WebUtil, so they need the fragment's view to exist first. Back
 * navigation walks the web history before leaving, and onWebGoBackEvent and onBackEvent let a
 * subclass consume either step.
 */
package com.app.baseframework.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.statusbar.StatusBarUtil;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * description: 　这是一个加载网页的基类
 *        创建WebActivity 继承WebActivity 即可加载网页
 *        继承WebActivity的类，复写loadUrl(WebView webView, String url) 返回false时 先调用loadUrl(WebView webView) 再加载URL
 *
 *        提供 WebUtil 所有的 对外的请求
 *        提供控制 WebEvent 控制标题、webView
 *        设置webView配置 {  configuratWebSetting(WebSettings settings)  }
 *
 */

public abstract class WebActivity extends BaseActivity implements IHandleWebContentListener {

    /**
     * Result code that, when it reaches onActivityResult, sends the preview data back to the page
     * through JavaScript.
     */
    public static final int WebActivity_Result_Code_One = 65537;

    public static final String Key_ChooseJson = "chooseJson";
    public static final String Key_Title = "title";
    public static final String Key_Url = "url";
    public static final String Key_IsAppView = "isAppView";
    public static final String Key_IsAutoFillTitle = "isAutoFillTitle";
    /**
     * The value is numeric text read by WebFragment: "0" means portrait, "1" landscape, "2"
     * unspecified, and any other number portrait.
     */
    public static final String Key_ScreenOrientation = "screenOrientation";
    /**
     * 输入法适配模式（true为 resizeActivity,  false为windowSoftInputMode=adjustResize）
     */
    public static final String Key_InputMode = "inputmode";

    /**
     * Created in onCreate; its webUtil stays null until the fragment's view has been created.
     */
    private WebFragment webFragment;
    /**
     * Filled in by WebFragment.onCreateView, so it is null until the fragment transaction has run;
     * onActivityResult checks for that.
     */
    public WebUtil webUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        /* preserve the line below */
        NBSTraceEngine.startTracing(getClass().getName());
        // Called before super.onCreate so that the bottom push animation applies to the opening
        // transition of app-view pages.
        loadPushAnim();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        FrameLayout webFramelayout = findViewById(R.id.webFramelayout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        // Only these seven extras reach the fragment. When the intent has no extras, the fragment
        // still gets an empty bundle, so its arguments are never null here.
        if (extras != null) {
            bundle.putString(Key_Title, extras.getString(Key_Title));
            bundle.putString(Key_ScreenOrientation, extras.getString(Key_ScreenOrientation));
            bundle.putString(Key_Url, extras.getString(Key_Url));
            bundle.putString(Key_ChooseJson, extras.getString(Key_ChooseJson));
            bundle.putBoolean(Key_IsAppView, extras.getBoolean(Key_IsAppView));
            bundle.putBoolean(Key_InputMode, extras.getBoolean(Key_InputMode));
            bundle.putBoolean(Key_IsAutoFillTitle, extras.getBoolean(Key_IsAutoFillTitle, false));

            // App-view pages and untitled pages draw behind a transparent, light status bar, and
            // the container stops fitting system windows so content starts at the top of the
            // screen.
            if (extras.getBoolean(Key_IsAppView, false)) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                webFramelayout.setFitsSystemWindows(false);
            } else if (StringUtil.isEmpty(extras.getString(Key_Title))) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                webFramelayout.setFitsSystemWindows(false);
            }
        }
        webFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.webFramelayout, webFragment);
        // The commit runs asynchronously and tolerates state loss, so the fragment and webUtil are
        // not ready when onCreate returns.
        fragmentTransaction.commitAllowingStateLoss();
        /* preserve the line below */
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the fragment's WebUtil directly; this is null before the fragment view exists.
     */
    public WebUtil getWebUtil(){
        return webFragment.webUtil ;
    }

    /**
     * 设置标题
     * @param title
     */
    protected void setTitleBar(String title){
        webFragment.setTitleBar(title);
    }

    /**
     * 设置appView模式
     */
    protected void setAppBar(){
        webFragment.setAppBar();
    }

    /**
     * setup WebSettings
     * @param webSettings
     */
    protected void configuratWebSetting(WebSettings webSettings){
        // Hook that WebFragment calls during view creation; a subclass override replaces the
        // WebEvent-based configuration unless it calls super.
        webFragment.configuratWebSetting(webSettings);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so that the web layer sees the result first.
        if(webUtil!=null){
            webUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == WebActivity_Result_Code_One) {
            String saveDataJson = "";
            // Without data or extras the page receives an empty string; if the extras lack the
            // key, getString returns null and that is passed instead.
            if (data != null && data.getExtras() != null) {
                saveDataJson = data.getExtras().getString("saveDataForPreview");
            }
            // The callback is empty, so whatever the page returns is discarded.
            callJsFun("RegisertedJSTypePreviewBack", saveDataJson, new ICallJsCallBack() {

                @Override
                public void jsCallBack(String data) {

                }
            });
        }
    }

    /**
     * 刷新
     */
    protected void onReload(){
        webFragment.onReload();
    }

    /**
     * Each listener method below forwards to the fragment, which owns the views these methods
     * change.
     */
    @Override
    public void onChangeTitleBarHidden(boolean visible){
        webFragment.onChangeTitleBarHidden(visible);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean visible) {
        webFragment.onChangeBubbleHeaderHidden(visible);
    }

    @Override
    public void onAutoChangeTitleContent(String title) {
        webFragment.onAutoChangeTitleContent(title);
    }

    @Override
    public void onChangeTitleContent(String title) {
        webFragment.onChangeTitleContent(title);
    }

    @Override
    public boolean onProgressChange(View view, WebView webView, int newProgress) {
        return webFragment.onProgressChange(view, webView, newProgress);
    }

    @Override
    public void onShowWaitingView(boolean visible) {
        webFragment.onShowWaitingView(visible);
    }

    @Override
    public void onShowRightBtn(boolean isShow){
        webFragment.onShowRightBtn(isShow);
    }


    protected void setProgressIsShow(boolean value){
        webFragment.setProgressIsShow(value);
    }

    /**
     * Calls a JavaScript function in the page
     *
     * @param funName  JavaScript function name
     * @param jsonData Parameters of the JavaScript function
     * @param callBack jsCallback information
     */
    public void callJsFun(String funName, String jsonData, final ICallJsCallBack callBack){

        // Goes straight to the fragment's WebUtil, so this needs the fragment view to exist;
        // before that, webUtil is null.
        webFragment.webUtil.callJsFun(funName, jsonData, callBack);

    }

    /**
     * WebFragment calls this just before it loads the URL from the intent; when the fragment has
     * no arguments, it is the only load step.
     */
    protected abstract void loadUrl(WebView webView);

    /**
     * Return true to take over loading; the fragment then skips both loadUrl(WebView) and its own
     * webView.loadUrl(url).
     */
    protected boolean loadUrl(WebView webView, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: after following one link, canGoBack is true, so the first back press returns to
        // the earlier page and only the next one leaves the activity.
        if (webFragment.webUtil.getWebView().canGoBack()) {
            // A true result from the hook consumes the press and leaves the history unchanged.
            if(onWebGoBackEvent()) return;
            webFragment.webUtil.getWebView().goBack();
        } else {
            if (onBackEvent()) return;
            // The exit animation is set up before super.onBackPressed finishes the activity.
            TransitionHandler.obtain().setupExitDefaultAnimation(this);
            super.onBackPressed();
        }
    }



    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish because a transition override only affects the transition that
        // the finish call just started.
        loadPushAnim();
    }

    // 加载动画
    protected void loadPushAnim() {
        // Reads the activity's own intent, so the animation depends on the launch extras rather
        // than on the fragment arguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean(Key_IsAppView, false)) {
            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }

    /**
     * @return If you have to complete the event,please return true
     */
    public boolean onBackEvent() {
        // The default lets the activity close; returning true consumes back presses and the close
        // action.
        return false;
    }

    /**
     * @return If you have to complete the event,please return true
     */
    public boolean onWebGoBackEvent(){
        // The default lets the WebView step back; returning true stops the goBack.
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Agent
    ///////////////////////////////////////////////////////////////////////////

    /* preserve the line below */
    public NBSTraceUnit _nbs_trace;

    /**
     * Key events are reported to the tracing agent and then handled normally.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /* preserve the line below */
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below wrap each super call with tracing-agent markers and add no
     * other behaviour.
     */
    @Override
    public void onRestart() {
        /* preserve the line below */
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        /* preserve the line below */
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        /* preserve the line below */
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        /* preserve the line below */
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        /* preserve the line below */
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        /* preserve the line below */
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        /* preserve the line below */
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
