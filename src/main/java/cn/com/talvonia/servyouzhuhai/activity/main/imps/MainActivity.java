/*
 * Main screen that hosts four bottom tabs and coordinates start-up work around them. onCreate
 * builds the tabs, measures the status bar, schedules delayed content and online-config refreshes,
 * registers dialog interceptors, fetches certification options, and starts background requests and
 * SDK registration. Prompt dialogs go through one shared DialogManager whose interceptors are
 * added again and started on resume, login and identity selection, only while the boot page is not
 * showing. EventBus subscribers handle tab switches, identity selection, login, logout, guide
 * completion and message-count changes, and the presenter handles launch-source navigation.
 */
package cn.com.talvonia.servyouzhuhai.activity.main.imps;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.banner.BannerUtil;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertInfoBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.main.define.ICtrlMain;
import cn.com.talvonia.servyouzhuhai.activity.main.define.IViewMain;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.base.FlipperFragmentActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.dialog.DialogManager;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorCertification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorConfirmTaxpayer;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDateValidity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorDeclare;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorNotification;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorQueryDeviceId;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUpdateRealName;
import cn.com.talvonia.servyouzhuhai.comon.dialog.interceptor.DialogInterceptorUserInfoFill;
import cn.com.talvonia.servyouzhuhai.comon.manager.MessageCountManager;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.KXSDKConfig;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCompanyETaxDoc;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCountMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestInvoiceCertSign;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.CheckUserInfoOperations;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.imps.StandardHomeFragment;
import cn.com.talvonia.servyouzhuhai.fragment.my.imps.MyFragment;
import cn.com.talvonia.servyouzhuhai.fragment.publicservice.imps.PublicServiceFragment;
import cn.com.talvonia.servyouzhuhai.fragment.tax.imps.TaxFragment;

import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.plugin.ActivityFinder;
import com.app.baseframework.base.plugin.ViewFinder;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.talvonia.configlibrary.IGetOnlineConfigNetResultListener;
import com.talvonia.configlibrary.OnlineConfigUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.simple.eventbus.Subscriber;

/**
 * 主界面
 */
@ActivityFinder(R.layout.activity_main_page)
public class MainActivity extends FlipperFragmentActivity implements View.OnClickListener,IViewMain {

    /**
     * Each code goes to selectIndex and its paired name is sent with the tab analytics event;
     * initConfig adds only HOMEPAGE, TAX_ADMINISTRATION, SERVICE and MY as tabs.
     */
    public static final String FRAGMENT_HOMEPAGE_CODE = "HOMEPAGE";
    public static final String FRAGMENT_HOMEPAGE_NAME = "首页";

    public static final String FRAGMENT_TAX_ADMINISTRATION_CODE = "TAX_ADMINISTRATION";
    public static final String FRAGMENT_TAX_ADMINISTRATION_NAME = "办税";

    public static final String FRAGMENT_TAX_CODE = "TAX";
    public static final String FRAGMENT_TAX_NAME = "涉税服务";
    public static final String FRAGMENT_SERVICE_CODE = "SERVICE";
    public static final String FRAGMENT_SERVICE_NAME = "服务";
    public static final String FRAGMENT_MESSAGE_CODE = "MESSAGE";
    public static final String FRAGMENT_MESSAGE_NAME = "消息";

    public static final String FRAGMENT_PUBLIC_CODE = "PUBLICSERVICE";
    public static final String FRAGMENT_PUBLIC_NAME = "公众服务";

    public static final String FRAGMENT_MY_CODE = "MY";
    public static final String FRAGMENT_MY_NAME = "我的";

    private MyFragment myFragment;
    private StandardHomeFragment homePageFragment;
    private TaxFragment taxFragment;

    /**
     * Set by initSize; stays 0 below API 22 or when the system dimension is not found.
     */
    private int statusBarHeight;

    /**
     * Created in onCreate and started again on every SELECT_IDENTITY event.
     */
    private RequestCompanyETaxDoc requestCompanyETaxDoc;

    @ViewFinder(R.id.linear_toggle_bar)
    private LinearLayout
            linear_toggle_bar;
    /**
     * Shared by every dialog flow below; interceptors are added in initDialog, operationResume,
     * postLogin and postSelectIdentity, and onStart runs them.
     */
    private DialogManager dialogManager=new DialogManager();

    /**
     * Created during field initialisation with this activity, which the presenter keeps only
     * through a weak reference.
     */
    private ICtrlMain mPresent = new CtrlMainImp(this) ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured; the matching end
        // marker is the last statement.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        // initConfig fills linear_toggle_bar with the tabs, and the home-tab selection inside it
        // also logs the first tab event.
        initConfig();
        initSize();
        requestNet();

        // Interceptors are registered before maybeShowDialog; while the boot page is still
        // showing, the GUID_COMPLETE subscriber runs maybeShowDialog later instead.
        initDialog();
        requestCert();//请求认证方式
        if(!LocalStorageUtil.isShowBootPage()) {
            maybeShowDialog();
        }

        // Has to exist before any SELECT_IDENTITY event arrives, because postSelectIdentity calls
        // startRequest on it.
        requestCompanyETaxDoc = new RequestCompanyETaxDoc(this);

        RequestInvoiceCertSign invoiceCertSign = new RequestInvoiceCertSign();
        invoiceCertSign.startRequest();

        initKXSDK();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches the SDK configuration as a hex string, AES-decrypts it, parses the JSON and
     * registers the first body entry's encryption and signing keys. Non-string results, an
     * unparsable config, an empty body and network failures all leave the SDK unregistered.
     */
    private void initKXSDK(){
        NetMethods.getKXSDKConfig(new AbsNetResultListener(){

            @Override
            protected void onNetSuccess(String requestTag, Object result) {
                if(result instanceof String) {
                    DefaultAES defaultAES = new DefaultAES();
                    String configJson = defaultAES.decryptHex((String) result, "YOUR_AES_KEY_16C");
                    KXSDKConfig kxsdkConfig = JsonUtil.getClazzByGson(configJson, KXSDKConfig.class);
                    if(kxsdkConfig != null) {
                        if(kxsdkConfig.body != null && kxsdkConfig.body.length > 0) {
                            KXSDKConfig.Body body = kxsdkConfig.body[0];
                            CredibleAuthSDK.getInstance().registerApp(body.encryptKey, body.signKey);
                        }
                    }

                }
            }

            @Override
            protected void onNetFailure(String requestTag, NetException exception) {

            }
        });

    }

    /**
     * Fetches certification options with an empty method name; a successful reply with a non-empty
     * body stores the first entry's bind, face and union-card certificate types and country list
     * as JSON strings. Other replies and failures change nothing.
     */
    private void requestCert(){
        String methodName = "";
        NetMethods.requestCertInfos(methodName, new INetResultListener() {
            @Override
            public void iResultSuccess(NetResponse result, String requestTag) {
                if(result != null && result.getResult() != null && result.getResult() instanceof CertRequestBean){
                    CertRequestBean certRequestBean = (CertRequestBean) result.getResult();
                    if(certRequestBean.isSuccess() && certRequestBean.body != null && certRequestBean.body.length > 0){
                        CertInfoBean certInfoBean= certRequestBean.body[0];
                        LocalStorageUtil.setCertTypeOfBind(JsonUtil.getJsonStringByGson(certInfoBean.getZjlxBind()));
                        LocalStorageUtil.setCertTypeOfFace(JsonUtil.getJsonStringByGson(certInfoBean.getZjlxFace()));
                        LocalStorageUtil.setCertTypeOfUnioncard(JsonUtil.getJsonStringByGson(certInfoBean.getZjlxUnioncard()));
                        CertificateUtil.saveCountryCode(JsonUtil.getJsonStringByGson(certInfoBean.getGjdq()));
                    }
                }

            }

            @Override
            public void iResultFailure(NetException exception, String requestTag) {

            }

            @Override
            public void iResultStart(String requestTag) {

            }
        });
    }

    private void initSize() {
        statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Looks up the framework's status_bar_height dimension; getIdentifier returns 0 when
            // it is absent, which leaves the height at 0.
            int resourceId = getResources().getIdentifier(
                    "status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
    }

    /**
     * Runs 200 ms after onCreate on mHandler: refreshes the dynamic layout and banner, fetches the
     * online configuration with analytics events for request and success, and logs the main-screen
     * open event.
     */
    private void requestNet() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DynamicUtil.checkViewUpdate(NetMethods.getNewDynamicView(""));
                BannerUtil.checkViewUpdate(MainActivity.this, NetMethods.getBannerNetRequest(""));
                //发起主动获取在线配置
                MobclickAgent.onEvent(BaseApplication.app, "SV_OnlineParams_Request");
                new OnlineConfigUtils().setAppID("YOUR_APP_ID")
                        .setBaseUrl("https://config.example").setIGetOnlineConfigNetResultListener(new IGetOnlineConfigNetResultListener() {

                    @Override
                    public void iResultStart(String requestTag) {

                    }

                    @Override
                    public void iResultSuccess(NetResponse<?> result, String requestTag) {
                        MobclickAgent.onEvent(BaseApplication.app, "SV_OnlineParams_Request_Success");
                    }

                    @Override
                    public void iResultFailure(NetException exception, String requestTag) {
                    }
                }).getConfig();
                MobclickAgent.onEvent(BaseApplication.app, "guangdong_open_main");
            }
        },200);
    }

    /**
     * Registers eight interceptors with the shared manager, in this order.
     */
    private void initDialog(){
        dialogManager.addInterceptor(new DialogInterceptorQueryDeviceId(this));
        dialogManager.addInterceptor(new DialogInterceptorNotification(this));
        dialogManager.addInterceptor(new DialogInterceptorUserInfoFill(this));
        dialogManager.addInterceptor(new DialogInterceptorCertification(this));
        dialogManager.addInterceptor(new DialogInterceptorDateValidity(this));
        dialogManager.addInterceptor(new DialogInterceptorUpdateRealName(this));
        dialogManager.addInterceptor(new DialogInterceptorConfirmTaxpayer(this));
        dialogManager.addInterceptor(new DialogInterceptorDeclare(this));
    }

    /**
     * Hands the launch intent's extras to the presenter, which may switch tab or open login or a
     * web page depending on the start source, then saves the notification-shown flag as true.
     */
    private void maybeShowDialog(){

        mPresent.iStartParserBundle(getIntent().getExtras());
        UserInfoManager.getInstance().onSaveNotificationShow(true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        operationResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Runs on every resume: refreshes the message count and, while the boot page is not showing,
     * adds the four user-state interceptors again and starts the dialog manager so those checks
     * repeat on returning to this screen.
     */
    private void operationResume(){

        initMessageCount();

        if(!LocalStorageUtil.isShowBootPage()                           ){
            dialogManager.addInterceptor(new DialogInterceptorUserInfoFill(this));
            dialogManager.addInterceptor(new DialogInterceptorCertification(this));
            dialogManager.addInterceptor(new DialogInterceptorDateValidity(this));
            dialogManager.addInterceptor(new DialogInterceptorUpdateRealName(this));
            dialogManager.onStart();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initConfig() {
        // Tabs appear in call order with their selected and default icons; the fragment fields are
        // kept so other methods can reach those tabs.
        addFragment(FRAGMENT_HOMEPAGE_CODE, FRAGMENT_HOMEPAGE_NAME, homePageFragment =new StandardHomeFragment(),
                linear_toggle_bar, R.drawable.icon_index_clicking, R.drawable.icon_index_default);

        addFragment(FRAGMENT_TAX_ADMINISTRATION_CODE, FRAGMENT_TAX_ADMINISTRATION_NAME, taxFragment = new TaxFragment(),
                linear_toggle_bar, R.drawable.icon_tax_clicking, R.drawable.icon_tax_default);

        addFragment(FRAGMENT_SERVICE_CODE, FRAGMENT_SERVICE_NAME, new PublicServiceFragment(),
                linear_toggle_bar, R.drawable.icon_service_clicking, R.drawable.icon_service_default);

        addFragment(FRAGMENT_MY_CODE, FRAGMENT_MY_NAME, myFragment =new MyFragment(),
                linear_toggle_bar, R.drawable.icon_my_clicking, R.drawable.icon_my_default);


        // Home is selected only after all tabs exist; this calls the override below, which also
        // logs the choice.
        selectIndex(FRAGMENT_HOMEPAGE_CODE);

    }

    private void initMenu() {
    }


    @Override
    public void selectIndex(String type) {
        super.selectIndex(type);

        // Analytics parameters hold the chosen tab's display name; an unknown code sends an empty
        // map.
        HashMap<String,String> map=new HashMap<>();

        if (type.equals(FRAGMENT_HOMEPAGE_CODE)) {
            map.put("Name",FRAGMENT_HOMEPAGE_NAME);
        }else  if (type.equals(FRAGMENT_TAX_CODE)) {
            map.put("Name",FRAGMENT_TAX_NAME);
        }
        else  if (type.equals(FRAGMENT_PUBLIC_CODE)) {
            map.put("Name",FRAGMENT_PUBLIC_NAME);
        }
        else  if (type.equals(FRAGMENT_MESSAGE_CODE)) {
            map.put("Name",FRAGMENT_MESSAGE_NAME);

        }else  if (type.equals(FRAGMENT_TAX_ADMINISTRATION_CODE)) {
            map.put("Name",FRAGMENT_TAX_ADMINISTRATION_NAME);
            // The tax guide shows while the preference stored under the version name plus "tax" is
            // blank, e.g. key "2.1.0tax" for version 2.1.0.
            if(StringUtil.isBlank(PreferencesUtil.getString(ApkUtil.getVersionName() + "tax"))){
                if(taxFragment != null) {
                    taxFragment.showGuideView();
                }
            }
        }

        else  if (type.equals(FRAGMENT_SERVICE_CODE)) {
            map.put("Name",FRAGMENT_SERVICE_NAME);
        }

        else  if (type.equals(FRAGMENT_MY_CODE)) {
            map.put("Name",FRAGMENT_MY_NAME);
        }


        MobclickAgent.onEvent(BaseApplication.app,"guangdong_click_sheet",map);



    }


    /**
     * The payload is a tab code; the presenter posts MESSAGE here for launch source 2.
     */
    @Subscriber(tag = "flipper_tab")
    private void postFlipperTab(String code) {
        selectIndex(code);
    }

    /**
     * After an identity is chosen: adds the taxpayer-confirm and declare interceptors, requests
     * the authorize count when certified, schedules a message recount after 200 ms, starts the
     * dialogs unless the boot page is showing, and restarts the company document and invoice
     * signing requests.
     */
    @Subscriber(tag = "SELECT_IDENTITY")
    private void postSelectIdentity(String type) {
        dialogManager.addInterceptor(new DialogInterceptorConfirmTaxpayer(this));
        dialogManager.addInterceptor(new DialogInterceptorDeclare(this));
        if(UserInfoManager.getInstance().onGetCertStatus()) {
           try {
                // Any exception from building ruleLt or sending the request is swallowed, so the
                // remaining steps still run.
                String ruleLt = UrlUtil.getRuleLt();
                mPresent.requestAuthorizeNum(ruleLt);
            } catch (Exception e) {
            }
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestCountMessage requestCount = new RequestCountMessage();
                requestCount.startRequest();
            }
        },200);
        if(!LocalStorageUtil.isShowBootPage()) {
            dialogManager.onStart();
        }
        requestCompanyETaxDoc.startRequest();
        RequestInvoiceCertSign invoiceCertSign = new RequestInvoiceCertSign();
        invoiceCertSign.startRequest();
    }

    /**
     * After login, adds the four user-state interceptors again and starts them unless the boot
     * page is showing.
     */
    @Subscriber(tag = "LOGIN")
    private void postLogin(String type) {
        dialogManager.addInterceptor(new DialogInterceptorUserInfoFill(this));
        dialogManager.addInterceptor(new DialogInterceptorCertification(this));
        dialogManager.addInterceptor(new DialogInterceptorDateValidity(this));
        dialogManager.addInterceptor(new DialogInterceptorUpdateRealName(this));

        if(!LocalStorageUtil.isShowBootPage()) {
            dialogManager.onStart();
        }
    }

    @Subscriber(tag = "LOGIN_OUT")
    private void postLoginOut(String type) {
        dialogManager.onLogout();
    }

    /**
     * Runs the dialog and launch-source step that onCreate skipped while the boot page was
     * showing.
     */
    @Subscriber(tag = "GUID_COMPLETE")
    private void guideComplete(String type) {
        maybeShowDialog();
    }

    @Subscriber(tag = "get_message_count")
    private void postMessageCount(String type) {

        // Waits 500 ms before recounting.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMessageCount();
            }
        },500);

    }

    /**
     * 获取消息总数
     */
    private void initMessageCount() {

        MessageCountManager.getInstance().onGetMessageCountTotal();
        // The tax tab's red dot is refreshed after the total-count request is issued.
        if(taxFragment != null) {
            taxFragment.updateRedPoint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 0x3E9 returning the tax-web result code, and only while the
        // supplement flag is set; the flag is cleared afterwards so this runs once per supplement.
        if(requestCode == 0x3E9 && resultCode == ConstantValue.ACTIVITY_RESULT_CODE_TAX_WEB   ){
            //用户完善实名信息后的回调
            if(LocalStorageUtil.getUserinfoSupplement()) {
                // The fill-in interceptor is looked up by class name and may be absent, hence the
                // null check.
                DialogInterceptorUserInfoFill dialogInterceptor =
                        (DialogInterceptorUserInfoFill) dialogManager.getInterceptor(DialogInterceptorUserInfoFill.class.getName());
                if (dialogInterceptor != null) {
                    dialogInterceptor.dismiss();
                }
                OperationsManager.getInstance().RunTask(new CheckUserInfoOperations());
                LocalStorageUtil.setUserinfoSupplement(false);
            }
        }
        // Every result, whatever its codes, is also forwarded to the scan result manager.
        ScanResultManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    @Subscriber(tag = "CLOSE_SLIDE_MENU")
    private void closeSideMenu(String type) {
    }

    @Subscriber(tag = "OPEN_SLIDE_MENU")
    private void openSideMenu(String type) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Records the key press for monitoring before the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,MainActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }







    public NBSTraceUnit _nbs_trace;



    /**
     * Begin and end markers bracket the super call so the monitor times the restart.
     */
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    public void onStart() {
        // The state monitor is told of the start and the stop before the framework callbacks run.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
