/*
 * Hosts a Tencent X5 web view inside a fragment and builds the whole screen in onCreateView from
 * the argument bundle: it creates the web view, wires an X5WebUtil, chooses either the classic top
 * bar or an overlay app bar, applies the requested orientation and loads the URL. While a page is
 * showing, X5WebUtil reports back through the IHandleX5WebContentListener callbacks here, which
 * update titles, the loading overlay and button visibility. When the host is an X5WebActivity, web
 * settings, URL loading, back handling and history navigation go to that activity; otherwise this
 * fragment's overridable hooks are used. The X5WebEvent singleton supplies global settings, a
 * replacement title bar and waiting view, and the right-button and JavaScript flags. Lifecycle
 * callbacks pause and resume the web view, tell the page through onPageHide and onPageShow, and
 * destroy the view at the end.
 */
package com.app.baseframework.web.x5web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.baseframework.R;
import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.DevicesResolutionUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.view.customview.LineProgressView;
import com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog;
import com.app.baseframework.view.dialog.choosedialog.ChooseManager;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.ChooseItemClickListener;
import com.app.baseframework.web.AndroidBug5497Workaround;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.app.baseframework.web.interfaces.IWebScrollChanged;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class WebX5Fragment extends Fragment implements IHandleX5WebContentListener {
    /**
     * Overlay bar, assigned only by setAppBar, so it stays null in top-bar mode;
     * onChangeTitleContent checks for that.
     */
    protected ViewGroup app_bar;
    private ImageView bubble_back_btn;
    private TextView bubble_title_bar_text;
    /**
     * True only after setAppBar ran with a non-blank title; onProgressChange toggles the bubble
     * back button only in that case.
     */
    private boolean isHaveBubbletitle;
    /**
     * Current bar mode: setAppBar sets it true and setTitleBar sets it false. It decides how the
     * title, bubble type and more-button callbacks are applied.
     */
    private boolean isAppView;
    private LineProgressView lineProgressView;
    /**
     * Progress callbacks since the loading overlay was last hidden; while it is zero, the next
     * callback shows the waiting view.
     */
    private int progressCount;
    protected ViewGroup topBar;
    protected LinearLayout right_bar_btn;
    /**
     * Created in onCreateView; most methods here use it without a null check, so they must run
     * after onCreateView.
     */
    public X5WebUtil webUtil;
    protected FrameLayout webContainer;
    /**
     * Read from the arguments; only when true may titles reported by the page replace the bar
     * title through onAutoChangeTitleContent.
     */
    private Boolean isAutoFillTitle = false;
    /**
     * Last title shown; onChangeBubbleType reuses it when it rebuilds the app bar.
     */
    private String curtitle = "";
    private View rootView;
    /**
     * Stored by onChangeMoreHeaderShow and applied again on every setTitleBar call.
     */
    private boolean isShowMore = true;//默认值显示

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the same FrameLayout is kept as rootView and returned at the
        // end.
        FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.base_webview, container, false);
        rootView = fl;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAutoFillTitle = bundle.getBoolean("isAutoFillTitle", false);
            if(bundle.getBoolean("inputmode", false)) {//避免键盘挡住输入框
                AndroidBug5497Workaround.assistActivity(getActivity());
            }
        }
        topBar = fl.findViewById(R.id.top_bar);
        webContainer = fl.findViewById(R.id.webContainer);
        // The web view is created here and added to the container rather than declared in the
        // layout.
        X5WebView webView = new X5WebView(getActivity());
        webContainer.addView(webView);
        lineProgressView = fl.findViewById(R.id.lineProgressView);
        // webUtil must exist before the bar setup below: setTitleBar hands it the close button,
        // and the back buttons of both bars use its web view.
        webUtil = new X5WebUtil(getActivity(), this, lineProgressView, webView, this);
        webUtil.init();
        // The host activity gets the same X5WebUtil instance, so both act on one web view.
        if (getActivity() instanceof X5WebActivity) {
            ((X5WebActivity) getActivity()).webUtil = webUtil;
        }

        //判断是activity还是fragment
        if (getActivity() instanceof X5WebActivity) {
            ((X5WebActivity) getActivity()).configuratWebSetting(webUtil.getWebSettings());
        } else {
            configuratWebSetting(webUtil.getWebSettings());
        }
        if (bundle != null) {
            // isAppView selects the overlay bar even with an empty title. Otherwise the top bar is
            // set up only for a non-empty title, and auto-fill without a title only sets
            // fitsSystemWindows.
            if (bundle.getBoolean("isAppView", false)) {
                setAppBar(bundle.getString("title"));
            } else {
                if (StringUtil.isNotEmpty(bundle.getString("title"))) {
                    String title = bundle.getString("title");
                    fl.setFitsSystemWindows(true);
                    setTitleBar(title, topBar);
                } else if (isAutoFillTitle) {
                    fl.setFitsSystemWindows(true);
                }
            }
            // The orientation arrives as a string and is parsed with Integer.valueOf, so "1"
            // becomes 1, which is landscape; text that is not a number throws
            // NumberFormatException.
            if (StringUtil.isNotEmpty(bundle.getString("screenOrientation"))) {
                setScreenOrientation(Integer.valueOf(bundle.getString("screenOrientation")));
            }
            String url = bundle.getString("url");
            // The two-argument hook returns true when it did the loading itself. On false, the
            // one-argument hook runs and the URL is then loaded directly; the fragment's default
            // returns false.
            if (getActivity() instanceof X5WebActivity) {
                X5WebActivity x5WebActivity = ((X5WebActivity) getActivity());
                if (!x5WebActivity.loadUrl(webView, url)) {
                    x5WebActivity.loadUrl(webView);
                    webView.loadUrl(url);
                }
            } else {
                if (!loadUrl(webView, url)) {
                    loadUrl(webView);
                    webView.loadUrl(url);
                }
            }
        } else {
            // Without arguments there is no URL, so only the one-argument hook runs.
            if (getActivity() instanceof X5WebActivity) {
                ((X5WebActivity) getActivity()).loadUrl(webView);
            } else {
                loadUrl(webView);
            }
        }
        return fl;
    }

    protected void setTitleBar(String title) {
        setTitleBar(title, topBar);
    }

    private void setScreenOrientation(int orientation) {
        // 0 gives portrait, 1 landscape, 2 unspecified; any other value forces portrait. The first
        // three cases skip the call when that orientation is already requested.
        switch (orientation) {
            case 0:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//正
                }
                break;
            case 1:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横
                }
                break;
            case 2:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);//自动
                }
                break;
            default:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//正
                break;
        }
    }

    /**
     * No title and no scrolling: the bar is transparent and has no back button.
     */
    protected void setAppBar() {
        setAppBar("", false);
    }

    protected void setAppBar(String title) {
        // The scroll-fade flag comes from the fragment arguments under "isAppViewTitleScroll".
        setAppBar(title, getArguments().getBoolean("isAppViewTitleScroll", false));
    }

    /**
     * Rebuilds the overlay bar on every call and hides the top bar. The more-menu items come from
     * the activity intent's "chooseJson" extra, not from the fragment arguments, and the
     * status-bar height is added as top padding.
     */
    protected void setAppBar(String title, boolean isAppViewTitleScroll) {
        isAppView = true;
        String chooseJson = "";
        if (getActivity().getIntent().getExtras() != null) {
            chooseJson = getActivity().getIntent().getExtras().getString("chooseJson");
        }

        List<ChooseItemBean> chooseItemBeans = JsonUtil.getClazzByGson(chooseJson, ChooseItemBean.class);
        app_bar = rootView.findViewById(R.id.app_bar);
        //填充statusBarHeight的padding
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        app_bar.setPadding(0, statusBarHeight, 0, 0);
        topBar.setVisibility(View.GONE);
        app_bar.setVisibility(View.VISIBLE);
        View bubble_bottom_line = app_bar.findViewById(R.id.bubble_bottom_line);
        bubble_title_bar_text = app_bar.findViewById(R.id.bubble_title_bar_text);//头部、标题
        bubble_back_btn = app_bar.findViewById(R.id.bubble_back_btn);//返回
        //有标题栏开启title
        if (StringUtil.isNotBlank(title)) {
            this.curtitle = title;
            isHaveBubbletitle = true;
            app_bar.setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
            bubble_bottom_line.setVisibility(View.VISIBLE);
            bubble_title_bar_text.setVisibility(View.VISIBLE);
            bubble_title_bar_text.setText(title);
            // Without scroll fading, the progress line is anchored below the app bar; with fading,
            // and in the no-title branch, it is anchored to top_bar instead.
            if (!isAppViewTitleScroll) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.app_bar);
                lineProgressView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.top_bar);
                lineProgressView.setLayoutParams(params);
            }
            // Goes back through the web history while there is any, and leaves through onBack only
            // when none is left.
            bubble_back_btn.setOnClickListener((v) -> {
                if (webUtil.getWebView().canGoBack()) {
                    onWebGoBack();
                } else {
                    onBack();
                }
            });
        } else {
            //没有标题栏不显示title
            isHaveBubbletitle = false;
            app_bar.setBackgroundColor(this.getContext().getResources().getColor(R.color.transparent));
            bubble_bottom_line.setVisibility(View.INVISIBLE);
            bubble_title_bar_text.setVisibility(View.INVISIBLE);
            bubble_back_btn.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, R.id.top_bar);
            lineProgressView.setLayoutParams(params);
        }
        //判断是否开启滚动
        if (isAppViewTitleScroll) {
            // The bar starts fully transparent and grows opaque white over the first third of the
            // real screen height.
            int realHeight = DevicesResolutionUtil.getRealHeight(getContext());
            app_bar.setBackgroundColor(Color.argb(0, 255, 255, 255));
            bubble_bottom_line.setVisibility(View.INVISIBLE);
            webUtil.getWebView().setiWebScrollChanged(new IWebScrollChanged() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    if (t == 0) {
                        return;
                    }
                    // Example: realHeight 1920 gives 640 px; t = 320 gives ratio 0.5 and alpha
                    // 127; t = 640 or more is capped at alpha 255. t = 0 returns early, so the
                    // last colour set stays.
                    float scrolledRatio = t / ((float) realHeight / 3);
                    float scale = scrolledRatio > 1 ? 1 : scrolledRatio;
                    int alpha = (int) (scale * 255);
                    app_bar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                }
            });
        }
        // The more and close buttons are wired in both the titled and untitled branches.
        ImageView app_bar_more_btn = app_bar.findViewById(R.id.app_bar_more_btn);//更多
        ImageView app_bar_close_btn = app_bar.findViewById(R.id.app_bar_close_btn);//关闭
        app_bar_more_btn.setOnClickListener((v) -> {
            moreBtnEvent(chooseItemBeans);
        });
        app_bar_close_btn.setOnClickListener((v) -> {
            onBack();
        });
    }

    /**
     * Builds the menu in this order: refresh, then browser and copy-link entries if
     * isAddDefaultMoreBtn allows, then intent-supplied items, then items held by webUtil.
     */
    private void moreBtnEvent(List<ChooseItemBean> chooseItemBeans) {
        ChooseItemBean refreshItem = new ChooseItemBean("刷新", "", "refresh", "");
        List<ChooseItemBean> chooseItemBeanList = new ArrayList<>();
        chooseItemBeanList.add(refreshItem);
        if (isAddDefaultMoreBtn()) {
            ChooseItemBean openInBrowserItem = new ChooseItemBean("在浏览器中打开", "", "webBrowser", "");
            ChooseItemBean copyUrlItem = new ChooseItemBean("复制链接", "", "copyUrl", "");

            chooseItemBeanList.add(openInBrowserItem);
            chooseItemBeanList.add(copyUrlItem);
        }
        if (chooseItemBeans != null) {
            for (ChooseItemBean bean : chooseItemBeans) {
                chooseItemBeanList.add(bean);
            }
        }
        //增加xap中更多按钮内容
        if (webUtil != null && webUtil.getChooseItemBeans() != null) {
            for (ChooseItemBean bean : webUtil.getChooseItemBeans()) {
                chooseItemBeanList.add(bean);
            }
        }
        // The list is handed to the dialog as JSON. A clicked item goes to ChooseManager.doAction
        // with webUtil, and only when webUtil is set.
        ChooseItemDialog chooseItemDialog = ChooseItemDialog.Companion.newInstance(JsonUtil.getJsonStringByGson(chooseItemBeanList));
        chooseItemDialog.setItemClickListener(new ChooseItemClickListener() {
            @Override
            public void onClick(@NotNull ChooseItemBean value) {
                if (webUtil != null) {
                    ChooseManager.INSTANCE.doAction(getActivity(), value, webUtil);
                }
            }
        });
        chooseItemDialog.show(getActivity().getSupportFragmentManager(), ChooseItemDialog.class.toString());
    }

    /**
     * Switches to top-bar mode; isAppView is cleared before onChangeMoreHeaderShow so that call
     * applies to this bar's more button.
     */
    private void setTitleBar(String title, ViewGroup topBar) {
        isAppView = false;
        this.curtitle = title;

        String chooseJson = "";
        if (getActivity().getIntent().getExtras() != null) {
            chooseJson = getActivity().getIntent().getExtras().getString("chooseJson");
        }

        List<ChooseItemBean> chooseItemBeans = JsonUtil.getClazzByGson(chooseJson, ChooseItemBean.class);
        onChangeMoreHeaderShow(isShowMore);
        right_bar_btn = topBar.findViewById(R.id.right_bar_btn);//右边按钮布局
        // The right-button layout is hidden when the global X5WebEvent flag says so;
        // onShowRightBtn can show it again later.
        if (!X5WebEvent.getInstance().isShowRightBtn()) {
            right_bar_btn.setVisibility(View.INVISIBLE);
        }
        topBar.setVisibility(View.VISIBLE);
        // The overlay bar is hidden so only one bar is visible.
        rootView.findViewById(R.id.app_bar).setVisibility(View.GONE);
        TextView title_bar_text = topBar.findViewById(R.id.title_bar_text);//头部、标题
        title_bar_text.setText(title);
        TextView back_btn = topBar.findViewById(R.id.back_btn);//返回
        TextView web_close_btn = topBar.findViewById(R.id.web_close_btn);//关闭
        web_close_btn.setOnClickListener((v) -> {
            onBack();
        });
        back_btn.setOnClickListener((v) -> {
            if (webUtil.getWebView().canGoBack()) {
                onWebGoBack();
            } else {
                onBack();
            }
        });
        ImageView title_more_btn = this.topBar.findViewById(R.id.title_more_btn);//更多
        if (title_more_btn != null) {
            title_more_btn.setOnClickListener((v) -> {
                moreBtnEvent(chooseItemBeans);
            });
        }
        // showCloseBtn becomes true only when a title-bar listener exists and the close button it
        // leaves is VISIBLE.
        boolean showCloseBtn = false;
        if (X5WebEvent.getInstance().getTitleBarDisplayListener()!=null) {
            View barView = X5WebEvent.getInstance().getTitleBarDisplayListener().onTitleBarSetting(topBar, back_btn, web_close_btn, title_bar_text);
            // A different view returned by the listener replaces all top-bar children on a
            // transparent background, and the close button is then looked up inside that view,
            // where it may be missing.
            if (barView != null && topBar != barView) {
                topBar.setBackgroundResource(android.R.color.transparent);
                topBar.removeAllViews();
                topBar.addView(barView);
                web_close_btn = barView.findViewById(R.id.web_close_btn);
            }
            if (web_close_btn != null && web_close_btn.getVisibility() == View.VISIBLE) {
                showCloseBtn = true;
            }
        }
        // The close button and its display flag go to webUtil's chrome client, skipped when the
        // replacement view has no close button.
        if (web_close_btn != null) {
            //设置X5加载内容的客户端 传入放回界面，显示关闭按钮
            webUtil.setWebChromeClient(web_close_btn, showCloseBtn);
        }
    }

    /**
     * Default used when the host is not an X5WebActivity: it applies the global web-view config
     * from X5WebEvent, if one is set.
     */
    protected void configuratWebSetting(WebSettings setting) {
        if (X5WebEvent.getInstance().getWebViewConfig() != null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(setting);
        }
    }

    /**
     * Hook for subclasses, empty by default; onCreateView calls it before or instead of loading a
     * URL.
     */
    protected void loadUrl(WebView webView) {
    }

    /**
     * Hook for subclasses: return true after loading the URL yourself. False makes onCreateView
     * load it.
     */
    protected boolean loadUrl(WebView webView, String url) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to webUtil first, then to the normal fragment handling.
        webUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the current page in the web view held by webUtil.
     */
    protected void onReload() {
        webUtil.getWebView().reload();
    }

    @Override
    public void onChangeTitleBarHidden(boolean flag) {
        if (topBar != null) {
            // true shows the top bar and false removes it from layout; ignored before topBar
            // exists.
            topBar.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean flag) {
        // true shows the overlay bar and false removes it from layout; uses rootView, so it must
        // follow onCreateView.
        rootView.findViewById(R.id.app_bar).setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onChangeBubbleType(int flag) {
        // Applies only in app-bar mode. 0 rebuilds it without a title, 1 with the current title
        // and the scroll flag from the arguments, 2 with the current title and scroll fading;
        // other values are ignored.
        if (!isAppView) {
            return;
        }
        switch (flag) {
            case 0:
                setAppBar();
                break;
            case 1:
                setAppBar(curtitle);
                break;
            case 2:
                setAppBar(curtitle, true);
                break;
        }
    }

    @Override
    public void onAutoChangeTitleContent(String title) {
        // Rebuilds the active bar with the page's title, but only when auto-fill is enabled and
        // the title is not empty.
        if (isAutoFillTitle && StringUtil.isNotEmpty(title)) {
            if (isAppView) {
                setAppBar(title);
            } else {
                setTitleBar(title);
            }
        }
    }

    /**
     * Unlike onAutoChangeTitleContent, this always stores the title and only changes the text and
     * visibility, without rebuilding the bar.
     */
    @Override
    public void onChangeTitleContent(String title) {
        this.curtitle = title;
        if (isAppView) {
            if (app_bar != null) {
                app_bar.setVisibility(View.VISIBLE);
                bubble_title_bar_text = app_bar.findViewById(R.id.bubble_title_bar_text);
                bubble_title_bar_text.setText(title);
            }
        } else {
            topBar.setVisibility(View.VISIBLE);
            TextView title_bar_text = topBar.findViewById(R.id.title_bar_text);
            title_bar_text.setText(title);
        }
    }

    @Override
    public boolean onProgressChange(View progressView, WebView contentWeb, int newProgress) {
        ViewGroup rl_loading = rootView.findViewById(R.id.rl_loading);

        // Example: progress 10, 50, 100 on one load shows the waiting view at 10, counts to 3, and
        // at 100 hides the visible overlay and resets the count to 0.
        if (progressCount == 0) {
            onShowWaitingView(true);
        }
        progressCount++;

        if (newProgress == 100) {
            if (rl_loading.getVisibility() == View.VISIBLE) {
                rl_loading.setVisibility(View.GONE);
                progressCount = 0;
            }
        }
        // With a titled overlay bar, the back button shows only when the page has history; without
        // it, the title gets 10 dp of left padding.
        if (bubble_back_btn != null && bubble_title_bar_text != null && isHaveBubbletitle) {
            if (contentWeb.canGoBack()) {
                bubble_back_btn.setVisibility(View.VISIBLE);
                bubble_title_bar_text.setPadding(0, 0, DensityUtil.dp2px(6), 0);
            } else {
                bubble_back_btn.setVisibility(View.GONE);
                bubble_title_bar_text.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(6), 0);
            }
        }
        return true;
    }

    @Override
    public boolean isAddDefaultMoreBtn() {
        //是否添加默认的更多按钮列表如：在浏览器中打开 复制链接
        return false;
    }

    @Override
    public void onShowWaitingView(boolean flag) {
        ViewGroup rl_loading = rootView.findViewById(R.id.rl_loading);
        if (flag) {
            // Each time the overlay is shown, setWaitingView runs and may replace its contents
            // with a custom view.
            if (rl_loading.getVisibility() != View.VISIBLE) {
                rl_loading.setVisibility(View.VISIBLE);
            }
            setWaitingView(rl_loading);
        } else {
            if (rl_loading.getVisibility() != View.GONE) {
                rl_loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShowRightBtn(boolean flag) {
        // right_bar_btn is set only by setTitleBar, so the call does nothing in app-bar mode or
        // before setup.
        if (right_bar_btn == null) {
            return;
        }
        if (flag) {
            right_bar_btn.setVisibility(View.VISIBLE);
        } else {
            right_bar_btn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChangeMoreHeaderShow(boolean isShowMore) {
        try {
            // The flag is stored even in app-bar mode or before the view exists, so setTitleBar
            // can apply it later; any exception here is caught and dropped.
            this.isShowMore = isShowMore;
            if (!isAppView) {
                if (rootView == null) {
                    return;
                }
                View titleMoreBtn = rootView.findViewById(R.id.title_more_btn);
                if (titleMoreBtn == null) {
                    return;
                }
                if (isShowMore) {
                    titleMoreBtn.setVisibility(View.VISIBLE);
                } else {
                    titleMoreBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){

        }
    }

    protected void setProgressIsShow(boolean flag) {
        // Tells webUtil's chrome client whether to show the progress line.
        webUtil.customWebChromeClient.setShowProgress(flag);
    }

    public void callJsFun(String jsFunName, String dataJson, ICallJsCallBack iCallJsCallBack) {
        // Calls the named page function through webUtil with a JSON data string; the callback may
        // be null, as in the lifecycle calls below.
        webUtil.callJsFun(jsFunName, dataJson, iCallJsCallBack);
    }

    private void setWaitingView(ViewGroup parent) {
        // The default loading children are kept unless the global waiting-view listener returns a
        // view.
        if (X5WebEvent.getInstance().getWattingViewDisplayListener() != null) {
            View view = X5WebEvent.getInstance().getWattingViewDisplayListener().onWattingViewSetting(parent);
            if (view != null) {
                parent.removeAllViews();
                parent.addView(view);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is told it is hidden before the web view is paused.
        callJsFun("onPageHide", "", null);
        webUtil.getWebView().onPause();
    }

    @Override
    public void onResume() {
        // JavaScript is enabled before resuming, because onStop may have turned it off and
        // onPageShow needs it.
        webUtil.getWebSettings().setJavaScriptEnabled(true);
        super.onResume();
        webUtil.getWebView().onResume();
        callJsFun("onPageShow", "", null);
    }

    @Override
    public void onStop() {
        // The global flag decides whether JavaScript stays enabled while the fragment is stopped;
        // onResume turns it back on.
        if (X5WebEvent.getInstance().isJSEnabledTag()) {
            webUtil.getWebSettings().setJavaScriptEnabled(true);
        } else {
            webUtil.getWebSettings().setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Loading is stopped and the view is taken out of its container before destroy() is called
        // on it.
        if (webUtil.getWebView() != null) {
            webUtil.getWebView().stopLoading();
            webUtil.getWebView().removeAllViews();
            webContainer.removeAllViews();
            webUtil.getWebView().destroy();
        }
        super.onDestroy();
    }

    /**
     * 点击头部返回按钮
     */
    private void onBack() {
        // The activity's onBackEvent, or this fragment's own, returns true when it handled the
        // back action; otherwise TransitionHandler applies its default exit animation.
        if (getActivity() instanceof X5WebActivity) {
            if (!((X5WebActivity) getActivity()).onBackEvent()) {
                TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
            }
        } else {
            if (!onBackEvent()) {
                TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
            }
        }
    }

    /**
     * Hook for subclasses: return true to take over the bar's back and close action.
     */
    public boolean onBackEvent() {
        return false;
    }

    /**
     * 点击头部返回键返回上一级网页
     */
    private void onWebGoBack() {
        // The activity's onWebGoBackEvent, or this fragment's own, returns true when it handled
        // the step; otherwise the web view goes back one page.
        if (getActivity() instanceof X5WebActivity) {
            if (!((X5WebActivity) getActivity()).onWebGoBackEvent()) {
                webUtil.getWebView().goBack();
            }
        } else {
            if (!onWebGoBackEvent()) {
                webUtil.getWebView().goBack();
            }
        }
    }

    /**
     * Hook for subclasses: return true to replace the default web history step.
     */
    public boolean onWebGoBackEvent() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
