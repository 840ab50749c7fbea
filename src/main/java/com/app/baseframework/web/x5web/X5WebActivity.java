/*
 * Hosts a single WebX5Fragment and forwards title-bar, waiting-view, progress and reload calls to
 * it. onCreate copies every intent extra into the fragment's arguments. When the page is an app
 * view or has no title, onCreate also lays the content under a transparent status bar. Activity
 * results are split: the file-chooser request answers whichever upload callback is pending, and
 * all other requests go to webUtil, which replies to the page. Back steps through page history
 * while there is any, and gives subclasses a chance to consume both kinds of back.
 */
package com.app.baseframework.web.x5web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.app.baseframework.R;
import com.app.baseframework.base.BaseActivity;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.util.statusbar.StatusBarUtil;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 counterpart of WebActivity: hosts one WebX5Fragment, hands it the intent extras ("url",
 * "title", "chooseJson", "isAppView", "isAppViewTitleScroll", "inputmode", "isAutoFillTitle",
 * "screenOrientation") and takes the file-chooser result (request 10090) for the page.
 */
public abstract class X5WebActivity extends BaseActivity implements IHandleX5WebContentListener {
    /**
     * Requests with this code are consumed in onActivityResult and never passed on to webUtil.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10090;

    private WebX5Fragment webFragment;
    /**
     * Assigned from outside. While it is null, other activity results are dropped and back skips
     * the page history.
     */
    public X5WebUtil webUtil;
    /**
     * Pending upload callbacks, set by whoever opens the chooser. The array form is answered
     * first, and each is cleared after one answer so it is never called twice.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        FrameLayout webFramelayout = findViewById(R.id.webFramelayout);
        webFragment = new WebX5Fragment();
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
            // Either an app view or an empty title puts the page under a transparent, light-mode
            // status bar, and the frame stops padding for system windows.
            if (extras.getBoolean("isAppView", false) || StringUtil.isEmpty(extras.getString("title"))) {
                StatusBarUtil.setTransparent(this);
                StatusBarUtil.setLightMode(this);
                webFramelayout.setFitsSystemWindows(false);
            }
        }
        // Arguments must be set before the transaction commits so the fragment can read them when
        // it is created.
        webFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.webFramelayout, webFragment);
        // The commit goes ahead even after state has been saved; if the activity is then restored,
        // this transaction can be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * webFragment is only assigned in onCreate, so this getter returns null before then, and the
     * delegating methods below throw a NullPointerException if called earlier.
     */
    public WebX5Fragment getWebFragment() {
        return webFragment;
    }

    protected void configuratWebSetting(WebSettings webSettings) {
        webFragment.configuratWebSetting(webSettings);
    }

    /** Hook run before the fragment loads the intent URL. */
    protected abstract void loadUrl(X5WebView webView);

    /** Return true to load the page yourself instead of the fragment. */
    protected boolean loadUrl(WebView webView, String url) {
        return false;
    }

    protected void setTitleBar(String title) {
        webFragment.setTitleBar(title);
    }

    protected void onReload() {
        webFragment.onReload();
    }

    protected void setProgressIsShow(boolean value) {
        webFragment.setProgressIsShow(value);
    }

    public void callJsFun(String funName, String jsonData, ICallJsCallBack callBack) {
        webFragment.callJsFun(funName, jsonData, callBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // A cancelled chooser or an empty intent still answers the callback, with null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                // Example: one picked file gives a one-element array, and nothing picked gives
                // null rather than an empty array.
                mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            // Return here so a chooser result is never also treated as a native-screen reply.
            return;
        }
        if (webUtil != null) {
            webUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Back steps through the page history first, then leaves with the default animation. */
    @Override
    public void onBackPressed() {
        if (webUtil != null && webUtil.getWebView().canGoBack()) {
            // A subclass returning true here keeps the page where it is.
            if (onWebGoBackEvent()) return;
            webUtil.getWebView().goBack();
        } else {
            // A subclass returning true here keeps the screen open without the exit animation.
            if (onBackEvent()) return;
            TransitionHandler.obtain().setupExitDefaultAnimation(this);
        }
    }

    /** @return true when the back event is consumed */
    public boolean onBackEvent() {
        return false;
    }

    /** @return true when stepping back in the page history is consumed */
    public boolean onWebGoBackEvent() {
        return false;
    }

    @Override
    public boolean isAddDefaultMoreBtn() {
        return webFragment.isAddDefaultMoreBtn();
    }

    @Override
    public void onChangeTitleBarHidden(boolean hide) {
        webFragment.onChangeTitleBarHidden(hide);
    }

    @Override
    public void onChangeMoreHeaderShow(boolean hide) {
        webFragment.onChangeMoreHeaderShow(hide);
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean hide) {
        webFragment.onChangeBubbleHeaderHidden(hide);
    }

    @Override
    public void onShowRightBtn(boolean isShow) {
        webFragment.onShowRightBtn(isShow);
    }

    @Override
    public void onShowWaitingView(boolean show) {
        webFragment.onShowWaitingView(show);
    }

    @Override
    public void onChangeTitleContent(String newTitle) {
        webFragment.onChangeTitleContent(newTitle);
    }

    @Override
    public void onAutoChangeTitleContent(String newTitle) {
        webFragment.onAutoChangeTitleContent(newTitle);
    }

    @Override
    public boolean onProgressChange(View v, WebView wv, int newprogress) {
        return webFragment.onProgressChange(v, wv, newprogress);
    }

    @Override
    public void onChangeBubbleType(int type) {
        webFragment.onChangeBubbleType(type);
    }
}
