/*
 * Shows a web page in an X5 web view and wraps it with native title-bar buttons, download hand-off
 * and login hand-back. onCreate styles the status bar and registers with WebTitleBarManager; when
 * a title bar is dispatched, the buttons listed in the launching intent are inflated into the
 * right bar. A button click saves its parser type in curParserType, lets filterRule add parameters
 * to its URL and passes the result to UrlSchemeAnalyzer. When a login result comes back,
 * onActivityResult either relaunches this activity on the current page URL, rebuilt with that
 * saved parser type, or reports the login token to the page's script.
 */
package cn.com.talvonia.servyouzhuhai.activity.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.TitleButtonBean;
import cn.com.talvonia.servyouzhuhai.comon.js.JSLoginUtil;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LitterCleverBean;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlSchemeAnalyzer;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.smgpush.R;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.x5web.X5CustomWebViewClient;
import com.app.baseframework.web.x5web.X5WebView;
import com.bumptech.glide.Glide;
import com.cn.talvonia.taxtemplatebase.common.statusbar.StatusBarUtil;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class TaxWebActivity extends TaxX5WebView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Container in the title bar that receives the inflated buttons; it stays null until a title
     * bar has been dispatched with a non-empty button list.
     */
    private LinearLayout right_bar_btn;
    /**
     * Title bar from the last dispatch; addTitleButton finds right_bar_btn through it, so that
     * method needs a dispatch to have happened first.
     */
    private View topBar;
    /**
     * Parser type of the last clicked title button, reused by onActivityResult to rebuild the
     * current URL; the empty default falls into filterRule's default branch.
     */
    private String curParserType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the base class setup is included in the
        // measured time.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        try {
            // The root content view is made to fit system windows so the layout sits below the
            // status bar coloured next; a failure here is only logged, and the screen still opens.
            ViewGroup contentFrameLayout = ((ViewGroup) findViewById(android.R.id.content));
            View parentView = contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(true);
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimary, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after super.onCreate so the title-bar listener is registered once the base web
        // screen is set up.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void loadUrl(X5WebView webView) {
        super.loadUrl(webView);

        // Hides the header's "more" option for every page loaded through this screen.
        onChangeMoreHeaderShow(false);
        // setAcceptThirdPartyCookies is only called on Lollipop and later; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Set after super.loadUrl, so this client replaces any client set earlier for this view.
        webView.setWebViewClient(new X5CustomWebViewClient());
        // Downloads are not fetched in the app: the URL is handed to an outside app through an
        // ACTION_VIEW chooser.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // Checking resolveActivity first avoids starting an intent that no app handles; in
                // that case only a toast is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }else{
                    ToastTools.showToast("无可用浏览器");
                }
            }
        });
    }

    @Override
    protected boolean loadUrl(WebView webview, String url) {
        return super.loadUrl(webview, url);
    }


    /**
     * 扫一扫结果获取
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that finishes after a URL-scheme launch reloads the page: the current URL is
        // rebuilt with the saved parser type, a new TaxWebActivity opens with the same title, and
        // this one finishes.
        if (requestCode == ConstantValue.ACTIVITY_REQUEST_CODE_URLSCHEME && resultCode == ConstantValue.ACTIVITY_RESULT_CODE_LOGIN) {
            String url = filterRule(webUtil.getWebView().getUrl(), curParserType);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            // The title view may be absent from the layout, in which case the new screen gets an
            // empty title.
            TextView titleTextView = findViewById(cn.com.talvonia.banner.R.id.title_bar_text);
            String title = titleTextView != null ? titleTextView.getText().toString() : "";
            bundle.putString("title", title);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(this, TaxWebActivity.class);
            startActivity(intent);
            finish();
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_LOGIN) {
            String tgc = UserInfoManager.getInstance().onGetTCG();
            if (StringUtil.isEmpty(tgc)) {
                webUtil.sendMsgToJs(JSLoginUtil.getErrorJson(), false);
            } else {
                webUtil.sendMsgToJs(JSLoginUtil.getSuccessJson(tgc), true);
            }
        }

        // These two run for every result, including after the relaunch branch, so scan and share
        // callbacks still receive their results.
        ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    public void finish() {
        // Every close, including the one after a login relaunch, reports
        // ACTIVITY_RESULT_CODE_TAX_WEB to the caller.
        setResult(ConstantValue.ACTIVITY_RESULT_CODE_TAX_WEB);
        super.finish();
    }

    private void initView() {

        // The listener runs on each title-bar dispatch that arrives while this activity is not
        // paused, stopped or destroyed; it stores the bar and rebuilds the buttons from the
        // intent's ACTIVITY_INTENT_TRANS_FIRST list when that list is non-empty.
        WebTitleBarManager webTitleBarManager = new WebTitleBarManager();
        webTitleBarManager.registerTitleBarChangeListener(this, new WebTitleBarManager.OnTitleBarChangeListener() {
            @Override
            public void onTitleBarChangeListener(View topBarView, TextView titleView, TextView backBtn, TextView leftView) {
                topBar = topBarView;
                //添加按钮
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    List<TitleButtonBean> titleButtonBeanList = (List<TitleButtonBean>) bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
                    if (titleButtonBeanList != null && titleButtonBeanList.size() > 0) {
                        right_bar_btn = topBar.findViewById(cn.com.talvonia.banner.R.id.right_bar_btn);
                        addTitleButton(titleButtonBeanList);
                    }
                }
            }
        });


    }

    /**
     * 添加标题按钮
     */
    public void addTitleButton(List<TitleButtonBean> titleButtonBeanList) {
        // A non-empty list shows the right bar and clears it first, so a later dispatch replaces
        // the buttons instead of adding to them; an empty list changes nothing.
        if (titleButtonBeanList.size() > 0) {
            onShowRightBtn(true);
            right_bar_btn = topBar.findViewById(cn.com.talvonia.banner.R.id.right_bar_btn);
            right_bar_btn.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (TitleButtonBean bean : titleButtonBeanList) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(com.example.servyouappzhuhai.R.layout.item_title_button, null);
            ImageView titleImageView = viewGroup.findViewById(com.example.servyouappzhuhai.R.id.title_img);
            // The image is made visible only when the bean has an image path; otherwise it keeps
            // the layout's own visibility.
            if (bean.getImgPath() != null) {
                titleImageView.setVisibility(View.VISIBLE);
                Glide.with(TaxWebActivity.this).load(bean.getImgPath()).into(titleImageView);
            }
            TextView textViewTitle = viewGroup.findViewById(com.example.servyouappzhuhai.R.id.tv_title_button);
            textViewTitle.setText(bean.getTitle());
            //绑定按钮数据
            titleImageView.setTag(bean);
            titleImageView.setOnClickListener(titleBtnClickListener);
            textViewTitle.setTag(bean);
            textViewTitle.setOnClickListener(titleBtnClickListener);
            right_bar_btn.addView(viewGroup);
        }
    }

    private View.OnClickListener titleBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            TitleButtonBean bean = (TitleButtonBean) v.getTag();
            onEvent(bean);
            // Saved before navigating so a login result that comes back later can rebuild the URL
            // with the same type.
            curParserType = bean.getParserType();//保存按钮协议类型
            String url = filterRule(bean.getUrl(), bean.getParserType());
            UrlSchemeAnalyzer.Companion.analyzerUrl(TaxWebActivity.this, url, bean.getTitle());
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Appends login or company parameters picked by parserType, using "&" if the url already has a
     * "?", else "?"; for "tgc" with a logged-in user, "page?a=1" becomes "page?a=1&DZSWJ_TGC="
     * plus the token. Any exception, including a null url or parserType, is swallowed and the url
     * as it stood at that point is returned.
     */
    private String filterRule(String url, String parserType) {
        try {
            switch (parserType) {
                case "tgc":
                    if (UserInfoManager.getInstance().onGetLoginStatus()) {
                        if (url.contains("?")) {
                            url = url + "&DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG();
                        } else {
                            url = url + "?DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG();
                        }
                    }
                    break;
                // Always appends djxh, left empty when no company is selected or its gszdjxh is
                // empty; for example, "page" becomes "page?djxh=".
                case "cl":
                    String djxh = "";
                    if (UserInfoManager.getInstance().onGetSelectedCompany() != null) {
                        String gszdjxh = UserInfoManager.getInstance().onGetSelectedCompany().gszdjxh;
                        if (!StringUtil.isEmpty(gszdjxh)) {
                            djxh = gszdjxh;
                        }
                    }

                    if (url.contains("?")) {
                        url = url + "&djxh=" + djxh;
                    } else {
                        url = url + "?djxh=" + djxh;
                    }
                    break;
                case "djxh":
                    url = UrlUtil.urlMosaic(url, LitterCleverBean.obtainJson(""));
                    break;
                case "lt":
                    // The separator is chosen here and passed to UrlUtil.urlMosaic together with
                    // the value from UrlUtil.getRuleLt.
                    String lt = UrlUtil.getRuleLt();
                    if (url.contains("?")) {
                        url = UrlUtil.urlMosaic(url, "&lt=" + lt);
                    } else {
                        url = UrlUtil.urlMosaic(url, "?lt=" + lt);
                    }
                    break;
                // Covers the empty curParserType and any unknown type; it behaves the same as
                // "tgc".
                default:
                    if (UserInfoManager.getInstance().onGetLoginStatus()) {
                        if (url.contains("?")) {
                            url = url + "&DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG();
                        } else {
                            url = url + "?DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG();
                        }
                    }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Only two fixed button titles log a statistics event; taps on any other title are not
     * counted.
     */
    private void onEvent(TitleButtonBean bean) {
        if ("查询".equals(bean.getTitle())) {
            StatisticsUtil.onEvent("gd_my_help_cx");
        }
        if ("问题反馈".equals(bean.getTitle())) {
            StatisticsUtil.onEvent("gd_my_help_wtfk");
        }
    }

    protected void doHTMLTitle(WebView view) {
        // Uses the loaded page's own title as the title-bar text.
        setTitleBar(view.getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below keep the base behaviour and only wrap it with
        // tracing begin and end calls.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
