/*
 * Adapts the web SDK's chrome-client callbacks for a hosting activity. It draws page-load progress
 * on an optional LineProgressView and forwards progress and page titles to an
 * IHandleX5WebContentListener and to the X5WebEvent singleton. It shows JavaScript alert and
 * confirm dialogs and turns fullscreen video requests into an overlay on the window's decor view.
 * File-chooser requests store the SDK's value callback in fields of X5WebActivity and start a
 * system picker, whose result the activity must pass back through those callbacks. One
 * construction path is tied to a Context (cast to Activity) and a web view; the other is tied only
 * to a close button and its visibility flag and leaves context, activity and webView null.
 */
package com.app.baseframework.web.x5web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.app.baseframework.view.customview.LineProgressView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5CustomWebChromeClient extends WebChromeClient {
    private Context context;
    public View myView;
    private IX5WebChromeClient.CustomViewCallback myCallBack = null;
    private Activity activity;
    private X5WebActivity x5WebActivity;
    private LineProgressView lineProgressView;
    private IHandleX5WebContentListener mHandler;
    /**
     * Progress is not drawn on lineProgressView until setShowProgress(true) is called; the default
     * is false.
     */
    private boolean isShowProgress = false;
    private X5WebView webView;

    public X5CustomWebChromeClient(Context context, LineProgressView lineProgressView, X5WebView webView, IHandleX5WebContentListener iHandleX5WebContentListener) {
        super();
        this.context = context;
        // The cast throws ClassCastException if context is not an Activity; activity is later used
        // for orientation, window flags and startActivityForResult.
        activity = (Activity) context;
        // File choosers work only when the host is an X5WebActivity; otherwise x5WebActivity stays
        // null and the chooser callbacks either do nothing or answer null.
        if (activity instanceof X5WebActivity) {
            this.x5WebActivity = (X5WebActivity) activity;
        }
        this.lineProgressView = lineProgressView;
        this.webView = webView;
        this.mHandler = iHandleX5WebContentListener;
    }

    private View closeBtn;
    /**
     * When false, onProgressChanged always hides closeBtn; when true, closeBtn is shown only while
     * webView.canGoBack() is true.
     */
    private boolean isShown;

    /**
     * Constructor for a caller that needs only progress, close-button handling and listener
     * forwarding; context, activity, webView and x5WebActivity stay null, so
     * getVideoLoadingProgressView and onCreateWindow take their contexts from closeBtn and the
     * view instead.
     */
    public X5CustomWebChromeClient(LineProgressView lineProgressView, View closeBtn, boolean isShown, IHandleX5WebContentListener iHandleX5WebContentListener) {
        super();
        this.lineProgressView = lineProgressView;
        this.closeBtn = closeBtn;
        this.isShown = isShown;
        this.mHandler = iHandleX5WebContentListener;
    }


    /**
     * Delegates with a null progress view, so onProgressChanged draws nothing but still forwards
     * every update to the listeners.
     */
    public X5CustomWebChromeClient(Context context, X5WebView webView, IHandleX5WebContentListener iHandleX5WebContentListener) {
        this(context, null, webView, iHandleX5WebContentListener);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Black placeholder shown while video loads.
        Context ctx = context != null ? context : closeBtn.getContext();
        FrameLayout frameLayout = new FrameLayout(ctx);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        frameLayout.setLayoutParams(layoutParams);
        return frameLayout;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        try {
            // Landscape is requested before the overlay is attached.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.showCustomView(view, customViewCallback);
        } catch (Exception e) {
            e.printStackTrace();
            // If the overlay was never installed, the orientation change is undone and the view is
            // reported hidden, so the SDK is not left holding a fullscreen view that is not on
            // screen.
            if (customView == null) {
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                customViewCallback.onCustomViewHidden();
            }
        }
    }

    @Override
    public void onHideCustomView() {
        try {
            // 从全屏中返回，则设置竖屏显示
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // hideCustomView returns at once when no fullscreen view is showing, but portrait is
            // still requested first.
            this.hideCustomView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Non-null exactly while a fullscreen video view is attached; it guards against a second show
     * and against a hide with nothing shown.
     */
    private View customView;
    /**
     * Kept so hideCustomView can remove the same holder it added to the decor view.
     */
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared full-width, full-height params reused for both addView calls in showCustomView.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Black backdrop behind the video, so any area the video view leaves uncovered stays dark.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {//防止点击穿透
            return true;
        }
    }

    /**
     * 视频播放全屏
     * @param view                  视频view
     * @param customViewCallback    回调
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // A second show request while one is active is refused at once by reporting the new view
        // hidden; the first view stays on screen.
        if (customView != null) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The cast assumes the decor view is a FrameLayout; adding there puts the overlay above
        // all of the activity's content.
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(activity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        // The status bar is hidden only after the overlay is attached.
        setStatusBarVisibility(false);
        // Saved so hideCustomView notifies the same callback that the SDK supplied.
        this.customViewCallback = customViewCallback;
    }

    /**
     * 退出全屏
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // State is cleared before the callback is notified, so a later show request is no longer
        // refused by the customView check.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示/隐藏statusbar
     * @param show show
     */
    private void setStatusBarVisibility(boolean show) {
        // With show false the flag is FLAG_FULLSCREEN and the bit is set; with show true it is 0
        // and the bit is cleared, and the mask keeps every other window flag unchanged.
        int flag = show ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The bar is made visible on each update and hidden only at exactly 100; for example, 30
        // then 100 leaves it GONE, while a later value of 10 shows it again.
        if (lineProgressView != null && isShowProgress) {
            lineProgressView.setValue(newProgress);
            lineProgressView.setVisibility(View.VISIBLE);
            if (newProgress == 100) {
                lineProgressView.setVisibility(View.GONE);
            }
        }

        if (X5WebEvent.getInstance().getProgressChangeListener() != null) {
            X5WebEvent.getInstance().getProgressChangeListener().onProgressChange(webView, newProgress);
        }

        // If the handler returns false, the global listener is called again through its
        // three-argument overload; with both set, it then gets two calls for one update.
        if (mHandler != null) {
            if (!mHandler.onProgressChange(lineProgressView, webView, newProgress)) {
                if (X5WebEvent.getInstance().getProgressChangeListener() != null) {
                    X5WebEvent.getInstance().getProgressChangeListener().onProgressChange(lineProgressView, webView, newProgress);
                }
            }
        }
        // Runs on every progress update, so the close button tracks back-history as pages load.
        if (closeBtn != null) {
            if (!isShown) {
                closeBtn.setVisibility(View.GONE);
            } else {
                if (webView.canGoBack()) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }

        }
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        try {
            // A title that is empty or is a substring of the current URL, such as a host name, is
            // sent as an empty title.
            if (!TextUtils.isEmpty(title) && !webView.getUrl().contains(title)) {
                if (mHandler != null) {
                    mHandler.onAutoChangeTitleContent(title);
                }
            } else if (mHandler != null) {
                mHandler.onAutoChangeTitleContent("");
            }
        } catch (Exception e) {
            if (mHandler != null) {
                mHandler.onAutoChangeTitleContent("");
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String jsUrl, String message, JsResult result) {

        // The dialog cannot be cancelled, so OK is the only way out and always confirms the
        // result; returning true tells the SDK the alert is handled here.
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setTitle("Alert");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {

        // OK confirms and Cancel cancels the result; because the dialog cannot be cancelled, one
        // of the two always resolves it.
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setTitle("Confirm");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.confirm();
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        jsResult.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;

    }

    /**
     * Takes effect from the next onProgressChanged call.
     */
    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {
        //点击跳转新网页拦截
        WebView newWebView = new WebView(view.getContext());
        // The new window is a throwaway WebView whose client catches navigation and opens the URL
        // in X5WebNewActivity instead; returning true stops the throwaway view from loading it.
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Context ctx = context != null ? context : view.getContext();
                Intent intent = new Intent(ctx, X5WebNewActivity.class);
                intent.putExtra("url", url);
                ctx.startActivity(intent);
                return true;
            }
        });
        // resultMsg.obj carries the transport; giving it the new view and sending the message
        // completes window creation.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    // js文件上传
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        // acceptType is ignored, since the picker always asks for any type; with no X5WebActivity
        // the callback is never answered here.
        if (x5WebActivity != null) {
            x5WebActivity.mUploadMessage = uploadMsg;
            openFileChooseProcess();
        }

    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        if (x5WebActivity != null) {
            x5WebActivity.mUploadMessage = uploadFile;
            openFileChooseProcess();
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if (x5WebActivity != null) {
            x5WebActivity.mUploadMessage = uploadFile;
            openFileChooseProcess();
        } else {
            // Answering null ends the page's upload request when no host activity can receive a
            // result.
            uploadFile.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (x5WebActivity != null) {
            // Both branches return true, meaning the callback will be answered, which is why the
            // else branch answers null.
            x5WebActivity.mUploadCallbackAboveL = filePathCallback;
            openFileChooseProcess();
        } else {
            filePathCallback.onReceiveValue(null);
        }
        return true;
    }

    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // The pick result returns to the activity with FILE_CHOOSER_REQUEST_CODE.
        activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), X5WebActivity.FILE_CHOOSER_REQUEST_CODE);
    }


}
