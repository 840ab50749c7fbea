/*
 * Builds the web page screen: it inflates a layout with a title bar, an app-style bar and a
 * loading overlay, then creates a WebView inside webContainer and wraps it in a WebUtil.
 * onCreateView reads the arguments, lets a WebActivity host configure WebSettings and decide how
 * the URL is loaded, and chooses between the title bar, the app bar or neither. Page callbacks
 * arrive through IHandleWebContentListener and switch bars, titles, the right button and the
 * loading overlay. The WebEvent singleton supplies the settings configuration, replacement title
 * and waiting views, right-button visibility, and whether JavaScript stays on after stop.
 * Lifecycle methods tell the page when it is shown or hidden and tear down the WebView on destroy.
 */
package com.app.baseframework.web;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.baseframework.R;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.app.baseframework.view.dialog.choosedialog.ChooseItemDialog;
import com.app.baseframework.view.dialog.choosedialog.ChooseManager;
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean;
import com.app.baseframework.view.dialog.choosedialog.define.ChooseItemClickListener;
import com.app.baseframework.web.interfaces.ICallJsCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 　这是一个加载网页的基类
 * * 继承WebActivity或者WebFragment复写方法 loadUrl(WebView webView, String url)  返回false时 先调用loadUrl(WebView webView) 再加载URL
 * *
 * * 提供 加载网页 {@link WebUtil} 的 对外请求
 * * 提供控制 WebEvent 控制标题、webView
 * * 设置webView配置 {  configuratWebSetting(WebSettings settings)  }
 */
public class WebFragment extends Fragment implements IHandleWebContentListener {
    protected FrameLayout webContainer;
    /**
     * Counts progress callbacks since the loading overlay was last hidden at 100 percent; zero
     * means the next callback starts a new load.
     */
    private int progressCount;
    /**
     * 标题
     */
    protected ViewGroup topBar;
    /**
     * 标题栏右边按钮
     */
    protected LinearLayout right_bar_btn;

    /**
     * 加载网页的工具类
     */
    public WebUtil webUtil;
    /**
     * The inflated layout, set in onCreateView; the bar and overlay lookups go through it, so they
     * need the view to exist.
     */
    private View rootView;
    /**
     * Lets onAutoChangeTitleContent replace the title with the page's own title.
     */
    private Boolean isAutoFillTitle = false ;

    /**
     * Adds tracing-agent markers around the default creation and nothing more.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /* preserve the line below */
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        /* preserve the line below */
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /* preserve the line below */
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.app.baseframework.web.WebFragment",container);
        // attachToRoot is false because the fragment returns its view and the fragment manager
        // attaches it.
        FrameLayout webLayout = (FrameLayout)inflater.inflate(R.layout.base_webview, container, false);
        rootView = webLayout;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isAutoFillTitle = bundle.getBoolean(WebActivity.Key_IsAutoFillTitle, false);
            // When the input-mode flag is set, AndroidBug5497Workaround.assistActivity is applied
            // to the host activity.
            if (bundle.getBoolean(WebActivity.Key_InputMode, false)) {
                AndroidBug5497Workaround.assistActivity(getActivity());
            }
        }
        topBar = webLayout.findViewById(R.id.top_bar);
        /*web容器*/
        webContainer = webLayout.findViewById(R.id.webContainer);

        // The WebView is created in code with the activity as context and added to the container,
        // which onDestroy empties later.
        WebView webView = new WebView(getActivity());
        webContainer.addView(webView);
        // Created and initialised before settings are configured and before any URL loads, because
        // both go through it.
        webUtil = new WebUtil(getActivity(),this,webView,this);
        webUtil.init();
        // Handing the WebUtil to the activity lets WebActivity.onActivityResult forward results to
        // it.
        if(getActivity() instanceof  WebActivity){
            ((WebActivity)getActivity()).webUtil = webUtil;
        }
        // With a WebActivity host, the activity's method runs; its default comes back to this
        // fragment's WebEvent-based configuration, while a subclass override can replace it.
        if(getActivity() instanceof  WebActivity){
            ((WebActivity)getActivity()).configuratWebSetting(webUtil.getWebSettings());
        }else {
            this.configuratWebSetting(webUtil.getWebSettings());
        }
        if(bundle!=null){
            // App-view wins over a title: with both set, only the app bar is shown; a title alone
            // gives the title bar; with neither, both bars keep their layout state.
            if (bundle.getBoolean(WebActivity.Key_IsAppView, false)) {
                setAppBar();
            } else if (StringUtil.isNotEmpty(bundle.getString(WebActivity.Key_Title))) {
                String title = bundle.getString(WebActivity.Key_Title);
                // Titled pages fit system windows so the title bar stays below the status bar,
                // unlike app-view and untitled pages, where WebActivity made the status bar
                // transparent.
                webLayout.setFitsSystemWindows(true);
                setTitleBar(title, topBar);
            } else if (StringUtil.isEmpty(bundle.getString(WebActivity.Key_Title))) {

            }
            if (StringUtil.isNotEmpty(bundle.getString(WebActivity.Key_ScreenOrientation))) {
                // The value must be integer text, because Integer.valueOf throws
                // NumberFormatException otherwise.
                setScreenOrientation(Integer.valueOf(bundle.getString(WebActivity.Key_ScreenOrientation)));
            }

            String url = bundle.getString(WebActivity.Key_Url);
            if(getActivity() instanceof WebActivity){
                WebActivity webActivity = ((WebActivity) getActivity());

                // The host's two-argument hook gets the first chance. Example: with the default
                // hooks it returns false, so loadUrl(webView) runs and then webView.loadUrl(url).
                if(!webActivity.loadUrl(webView,url)){
                    webActivity.loadUrl(webView);
                    webView.loadUrl(url);
                }

            }else if(!loadUrl(webView, url)) {
                loadUrl(webView);
                webView.loadUrl(url);
            }
        }else {
            // With no arguments, only the one-argument hook runs, so any page must be loaded by
            // it.
            if(getActivity() instanceof WebActivity){
                WebActivity webActivity = ((WebActivity) getActivity());
                webActivity.loadUrl(webView);
            }else {
                loadUrl(webView);
            }
        }

        /* preserve the line below */
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.app.baseframework.web.WebFragment");
        return webLayout;
    }


    /**
     * 设置标题
     *
     * @param title
     */
    protected void setTitleBar(String title) {
        // Reruns the full title bar setup, including click listeners and the WebEvent listener,
        // not just the text.
        setTitleBar(title, topBar);
    }


    private void setScreenOrientation(int screenOrientation) {
        // Example: "1" in the intent becomes 1 and locks landscape, while "5" falls to the default
        // and locks portrait. Cases 0 to 2 skip the call when that orientation is already
        // requested, but the default branch always calls it.
        switch (screenOrientation) {
            case 0:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 1:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 2:
                if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                break;
            default:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 设置appView模式
     */
    protected void setAppBar() {
        // The extra menu items come from the activity intent, not the fragment arguments; without
        // extras, an empty string is parsed.
        List<ChooseItemBean> jsonItemBeans = JsonUtil.getClazzByGson(getActivity().getIntent().getExtras()!=null ?getActivity().getIntent().getExtras().getString(WebActivity.Key_ChooseJson):"", ChooseItemBean.class);

        View app_bar = rootView.findViewById(R.id.app_bar);
        // The top margin equals the status bar height, so the bar sits under the transparent
        // status bar that WebActivity set up.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) app_bar.getLayoutParams();
        params.topMargin = statusBarHeight;
        app_bar.setLayoutParams(params);
        topBar.setVisibility(View.GONE);
        app_bar.setVisibility(View.VISIBLE);
        ImageView app_bar_more_btn = app_bar.findViewById(R.id.app_bar_more_btn);
        ImageView app_bar_close_btn = app_bar.findViewById(R.id.app_bar_close_btn);
        app_bar_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Refresh is always first, then the intent items, then WebUtil's items read at
                // click time, so items WebUtil holds when the button is tapped are included.
                // Duplicates are kept.
                ChooseItemBean refreshItem = new ChooseItemBean("刷新", "", "refresh", "");
                ArrayList<ChooseItemBean> allChooseItems = new ArrayList<>();
                allChooseItems.add(refreshItem);
                if(jsonItemBeans!=null){
                    for (ChooseItemBean chooseItemBean : jsonItemBeans) {
                        allChooseItems.add(chooseItemBean);
                    }
                }
                if(webUtil!=null&&webUtil.getChooseItemBeans()!=null){
                    for (ChooseItemBean chooseItemBean : webUtil.getChooseItemBeans()) {
                        allChooseItems.add(chooseItemBean);
                    }
                }
                // The combined list is passed to the dialog as a JSON string.
                ChooseItemDialog chooseItemDialog = ChooseItemDialog.Companion.newInstance(JsonUtil.getJsonStringByGson(allChooseItems));
                chooseItemDialog.setItemClickListener(new ChooseItemClickListener() {

                    @Override
                    public void onClick(@NonNull ChooseItemBean chooseItemBean) {
                        if(webUtil!=null){
                            // Each chosen item, refresh included, is handled by ChooseManager
                            // together with the WebUtil.
                            ChooseManager.INSTANCE.doAction(getActivity(),chooseItemBean,webUtil);
                        }
                    }
                });
                chooseItemDialog.show(getActivity().getSupportFragmentManager(), ChooseItemDialog.class.toString());
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        app_bar_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Close in app-view mode goes straight to onBack without stepping back through the
                // web history.
                onBack();
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /*设置标题*/
    private void setTitleBar(String title, ViewGroup topBar) {
        // Stored so that onShowRightBtn can change it later; it stays null until this method runs.
        right_bar_btn = topBar.findViewById(R.id.right_bar_btn);
        if (!WebEvent.getInstance().isShowRightBtn()) {
            // INVISIBLE keeps the button's space, so the title layout does not shift.
            right_bar_btn.setVisibility(View.INVISIBLE);
        }
        topBar.setVisibility(View.VISIBLE);
        // Shows the title bar and hides the app bar, the reverse of setAppBar.
        rootView.findViewById(R.id.app_bar).setVisibility(View.GONE);
        TextView textView = topBar.findViewById(R.id.title_bar_text);
        textView.setText(title);
        TextView backButton = topBar.findViewById(R.id.back_btn);

        TextView closeButton = topBar.findViewById(R.id.web_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBack();
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Back steps through the web history first and leaves the page only at the first
                // entry, while close always leaves.
                if (webUtil.getWebView().canGoBack()) {
                    onWebGoBack();
                } else {
                    onBack();
                }
                /* preserve the line below */
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        boolean isHasClose = false;
        if (WebEvent.getInstance().getTitleBarDisplayListener() != null) {
            // The listener may restyle the given views in place or return a new view. A different
            // view replaces all of the bar's children, and the close button is looked up again
            // inside it, so the lookup may return null.
            View updateTopbarView = WebEvent.getInstance().getTitleBarDisplayListener().onTitleBarSetting(topBar, backButton, closeButton, textView);
            if (updateTopbarView != null && topBar != updateTopbarView) {
                topBar.setBackgroundResource(android.R.color.transparent);
                topBar.removeAllViews();
                topBar.addView(updateTopbarView);
                closeButton = updateTopbarView.findViewById(R.id.web_close_btn);
            }
            // isHasClose is true only when a listener exists and the close button ends up visible.
            if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
                isHasClose = true;
            }
        }
        if (closeButton != null) {
            // The close button and the flag go to WebUtil's chrome client; with no close button,
            // the client is not set here.
            webUtil.setWebChromeClient(closeButton, isHasClose);
        }
    }


    /**
     * setup WebSettings
     *
     * @param webSettings
     */
    protected void configuratWebSetting(WebSettings webSettings) {
        // With no WebEvent configuration, the WebView keeps whatever WebUtil.init applied.
        if (WebEvent.getInstance().getWebViewConfig() != null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that reach the fragment are forwarded to WebUtil before the default handling.
        webUtil.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*刷新*/
    protected void onReload() {
        // Reloads the WebView's current page, which may differ from the starting URL after
        // navigation.
        webUtil.getWebView().reload();
    }


    /**
     * @param visible topBar show or hide
     */
    @Override
    public void onChangeTitleBarHidden(boolean visible) {
        if (topBar != null) {
            // GONE also frees the bar's space, unlike the INVISIBLE used for the right button.
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChangeBubbleHeaderHidden(boolean visible) {
        // Toggles the app bar that setAppBar shows and setTitleBar hides.
        rootView.findViewById(R.id.app_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAutoChangeTitleContent(String title) {
        // Needs both the flag from the arguments and a non-empty title; the title bar is then
        // rebuilt through setTitleBar.
        if(isAutoFillTitle
                &&(StringUtil.isNotEmpty(title))){
            setTitleBar(title);
        }
    }

    /**
     * @param title change title bar Content
     */
    @Override
    public void onChangeTitleContent(String title) {
            // Only shows the bar and changes the text; unlike setTitleBar, it does not rebind
            // buttons or hide the app bar.
            topBar.setVisibility(View.VISIBLE);
        TextView titleView = topBar.findViewById(R.id.title_bar_text);
        titleView.setText(title);
    }

    @Override
    public boolean onProgressChange(View view, WebView myWebView, int newProgress) {
        ViewGroup rl_loading = rootView.findViewById(R.id.rl_loading);
        // Example: callbacks at 10, 60 and 100 percent show the overlay on the first, raise the
        // count to 3, then hide the overlay at 100 and reset the count to 0, so the next load
        // shows it again. If the overlay is already hidden at 100, the count is kept and the next
        // load does not reopen it.
        if (progressCount == 0) {
            onShowWaitingView(true);
        }
        progressCount++;
        if (newProgress == 100 && rl_loading.getVisibility() == View.VISIBLE) {
            rl_loading.setVisibility(View.GONE);
            progressCount = 0;
        }
        // Returns true whatever the progress value.
        return true;
    }

    @Override
    public void onShowWaitingView(boolean isShow) {
        ViewGroup rl_loading = rootView.findViewById(R.id.rl_loading);
        // Each show also calls setWaitingView, so a WebEvent waiting view replaces the overlay's
        // contents every time it is shown.
        if (isShow) {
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
    public void onShowRightBtn(boolean isShow) {
        // Before the title bar is set up there is no button, so the call is ignored.
        if (right_bar_btn == null) {
            return;
        }
        if (isShow) {
            right_bar_btn.setVisibility(View.VISIBLE);
        } else {
            right_bar_btn.setVisibility(View.INVISIBLE);
        }
    }

    protected void setProgressIsShow(boolean value) {
        // Reaches into WebUtil's chrome client, so onCreateView must have run.
        webUtil.customWebChromeClient.setShowProgress(value);
    }

    /**
     * Calls a JavaScript function in the page
     *
     * @param funName  JavaScript function name
     * @param jsonData Parameters of the JavaScript function
     * @param callBack jsCallback information
     */
    public void callJsFun(String funName, String jsonData, final ICallJsCallBack callBack) {

        // Passes through to WebUtil; the lifecycle methods below call it with a null callback.
        webUtil.callJsFun(funName,jsonData,callBack);

    }


    private void setWaitingView(ViewGroup waitingView) {
        if (WebEvent.getInstance().getWattingViewDisplayListener() != null) {
            View updateRootView = WebEvent.getInstance().getWattingViewDisplayListener().onWattingViewSetting(waitingView);
            // A null replacement keeps the overlay's current contents.
            if (updateRootView != null) {
                waitingView.removeAllViews();
                waitingView.addView(updateRootView);
            }
        }
    }

    @Override
    public void onPause() {
        /* preserve the line below */
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
        // Runs after super.onPause; the page is told it is hidden before the WebView itself is
        // paused.
        callJsFun("onPageHide", "", null);
        webUtil.getWebView().onPause();
    }

    @Override
    public void onResume() {
        /* preserve the line below */
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.app.baseframework.web.WebFragment");
        // JavaScript is switched on before the WebView resumes and onPageShow is sent, because
        // onStop may have switched it off.
        webUtil.getWebSettings().setJavaScriptEnabled(true);
        super.onResume();
        webUtil.getWebView().onResume();
        callJsFun("onPageShow", "", null);
        /* preserve the line below */
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.app.baseframework.web.WebFragment");
    }

    @Override
    public void onStop() {
        // After stop, JavaScript stays enabled only when the WebEvent flag is set; onResume turns
        // it back on either way.
        if (WebEvent.getInstance().isJSEnabledTag()) {
            webUtil.getWebSettings().setJavaScriptEnabled(true);
        } else {
            webUtil.getWebSettings().setJavaScriptEnabled(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped, emptied and removed from its container before destroy is called.
        if (webUtil.getWebView() != null) {
            webUtil.getWebView().stopLoading();
            webUtil.getWebView().removeAllViews();
            webContainer.removeAllViews();
            webUtil.getWebView().destroy();
        }
        super.onDestroy();
    }

    /**
     * Gives the host's onBackEvent, or this fragment's own when the host is not a WebActivity, a
     * chance to consume the action; otherwise it sets up the default exit animation through
     * TransitionHandler.
     */
    private void onBack() {
        if (getActivity() instanceof WebActivity) {
            if (((WebActivity) getActivity()).onBackEvent()) return;
            TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
        } else {
            if (onBackEvent()) return;
            TransitionHandler.obtain().setupExitDefaultAnimation(getActivity());
        }
    }

    /**
     * Same pattern for history: the hook may consume the action; otherwise the WebView goes back
     * one page.
     */
    private void onWebGoBack() {
        if (getActivity() instanceof WebActivity) {
            if (((WebActivity) getActivity()).onWebGoBackEvent()) return;
            webUtil.getWebView().goBack();
        } else {
            if (onWebGoBackEvent()) return;
            webUtil.getWebView().goBack();
        }

    }


    /**
     * This hook and the loadUrl, onBackEvent and onWebGoBackEvent defaults below are used only
     * when the host is not a WebActivity; with a WebActivity host, its versions are called
     * instead.
     */
    protected void loadUrl(WebView webView) {
    }

    protected boolean loadUrl(WebView webView, String url) {
        return false;
    }

    public boolean onBackEvent() {
        return false;
    }

    /**
     * The start is reported to the tracing agent around the normal handling.
     */
    @Override
    public void onStart() {
        /* preserve the line below */
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.app.baseframework.web.WebFragment");
        super.onStart();
        /* preserve the line below */
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.app.baseframework.web.WebFragment");
    }

    public boolean onWebGoBackEvent() {
        return false;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Agent
    ///////////////////////////////////////////////////////////////////////////

    /* preserve the line below */
    public NBSTraceUnit _nbs_trace;

    /**
     * Visibility hints are reported to the tracing agent before the default handling.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        /* preserve the line below */
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
