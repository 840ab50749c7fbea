package cn.com.talvonia.servyouzhuhai.comon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.com.talvonia.servyouzhuhai.activity.main.imps.MainActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.dialog.PrivacyPolicyDialog;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.BannerExtraManager;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.ActivityMappingScan;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicAfterClick;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicBeforeClick;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorBrowser;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorCL;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorDJXH;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorGather;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorLT;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorNeedLogin;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorNoTitle;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorPrompt;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorReplaceTGC;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorSBZS;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorSM;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorTGC;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicInterceptorTitleButton;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic.DynamicMoreApp;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSAnalytics;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSFeedbackOnRead;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSGetCurrentSelectCompany;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSImageAction;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSInstallApp;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSLocation;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSLogin;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSNavBarItems;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSNavBarItemsHidden;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSSelectCompany;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSShare;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSUniversalScan;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.JSUserInfoSupplement;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.SMGCFApplyOrgCert;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.SMGCFCertSign;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.js.SMGCFCheckCertStatus;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanCheckInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanDefaultInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanForCertInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanHttpInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanInvoiceInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanKXInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanLoginInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanLoginWebInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanNewLoginInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanOutlineCertInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanSXMInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanSubmitInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanUrlInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.scan.ScanXtqmInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.js.JSISMGXtqm;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCheckDomain;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.FirstOperations;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.VATDeclareOperations;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.ScanResultManager;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.service.AntiService;
import cn.com.talvonia.smgpush.SMGPushManager;

import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.web.js.JSIManager;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicBeforeClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicMappingManager;
import com.quavozo.cloudsignsdk.apis.SafetyShieldApis;
import com.quavozo.cloudsignsdk.retrofit.OnLoadingListener;
import com.quavozo.cloudsignsdk.vo.ResultVO;

/**
 * The app: on top of the template's JS bridge and web/dynamic listeners it registers the app's own dynamic-click,
 * mapping, JS-bridge and scan interceptors and the banner click handler, starts the startup operations and push,
 * asks for the privacy consent on the main screen until it is given (push starts in full only then), and asks for
 * the security check (PwdLockActivity) when a logged-in user comes back after LOGIN_EXPIRE_TIME.
 */
public class TaxBaseApplication extends AppBaseApplication {

    /** Umeng keys of the push channel. */
    private static final String UM_APP_KEY = "YOUR_UM_APP_KEY";
    private static final String UM_MESSAGE_SECRET = "YOUR_UM_MESSAGE_SECRET";

    /** When the user logged in or the app last went to the background (ms); 0 before either. */
    private static long timestamp = 0;

    private int startedActivities = 0;

    private boolean antiServiceStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        initDynamicInterceptor();
        initJSInterceptor();
        initScanInterceptor();
        BannerExtraManager.getInstance().start();
        initPush();
        new RequestCheckDomain("CHECK_DOMAIN").startRequest();
        startAntiService();
        registerActivityLifecycleCallbacks(new SecurityCheckCallbacks());
        initCloudSign();

        OperationsManager.getInstance().RunTask(new FirstOperations());
        OperationsManager.getInstance().RunTask(new VATDeclareOperations());
    }

    /**
     * Restarts the security-check clock (after a login).
     */
    public static void initTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Starts AntiService once; a process started in the background tries again when an activity starts.
     */
    private void startAntiService() {
        if (antiServiceStarted) {
            return;
        }
        try {
            startService(new Intent(this, AntiService.class));
            antiServiceStarted = true;
        } catch (IllegalStateException e) {
            // not allowed while the app is in the background
        }
    }

    /**
     * Clicks on dynamic items and banners: the gate (login, secondary real-name check) first, then the URL
     * rewrites, then the rules that open the page themselves; mapping to native pages and the web-page fallback last.
     */
    private void initDynamicInterceptor() {
        DynamicClickManager clickManager = DynamicClickManager.getInstance();
        clickManager.addInterceptor(new DynamicInterceptorNeedLogin(1));
        clickManager.addInterceptor(new DynamicInterceptorSM(2));
        clickManager.addInterceptor(new DynamicInterceptorPrompt(3));
        clickManager.addInterceptor(new DynamicInterceptorReplaceTGC(4));
        clickManager.addInterceptor(new DynamicInterceptorGather(5));
        clickManager.addInterceptor(new DynamicInterceptorTGC(6));
        clickManager.addInterceptor(new DynamicInterceptorLT(7));
        clickManager.addInterceptor(new DynamicInterceptorCL(8));
        clickManager.addInterceptor(new DynamicInterceptorDJXH(9));
        clickManager.addInterceptor(new DynamicInterceptorNoTitle(10));
        clickManager.addInterceptor(new DynamicInterceptorSBZS(11));
        clickManager.addInterceptor(new DynamicInterceptorTitleButton(12));
        clickManager.addInterceptor(new DynamicInterceptorBrowser(13));

        DynamicBeforeClickManager.getInstance().addInterceptor(new DynamicBeforeClick(1));

        DynamicMappingManager mappingManager = DynamicMappingManager.getInstance();
        mappingManager.addInterceptor(new ActivityMappingScan());
        mappingManager.addInterceptor(new DynamicMoreApp());
        mappingManager.addInterceptor(new DynamicAfterClick(1));
    }

    /**
     * The app's JS-bridge actions (the template registers its own first).
     */
    private void initJSInterceptor() {
        JSIManager manager = JSIManager.getInstance();
        manager.addInterceptor(new JSAnalytics());
        manager.addInterceptor(new JSFeedbackOnRead());
        manager.addInterceptor(new JSGetCurrentSelectCompany());
        manager.addInterceptor(new JSImageAction());
        manager.addInterceptor(new JSInstallApp());
        manager.addInterceptor(new JSLocation());
        manager.addInterceptor(new JSLogin());
        manager.addInterceptor(new JSNavBarItems());
        manager.addInterceptor(new JSNavBarItemsHidden());
        manager.addInterceptor(new JSSelectCompany());
        manager.addInterceptor(new JSShare());
        manager.addInterceptor(new JSUniversalScan());
        manager.addInterceptor(new JSUserInfoSupplement());
        manager.addInterceptor(new SMGCFApplyOrgCert());
        manager.addInterceptor(new SMGCFCertSign());
        manager.addInterceptor(new SMGCFCheckCertStatus());
        manager.addInterceptor(new JSISMGXtqm());
    }

    /**
     * Scan results: the specific prefixes and hosts first (the bureau's hosts through ScanHttpInterceptor, which moves
     * them to the bureau address in use), then a page's scan (ScanUrlInterceptor: text that is no URL, when a page
     * gave its address), then the unsupported-code dialog for anything else.
     */
    private void initScanInterceptor() {
        ScanResultManager manager = ScanResultManager.getInstance();
        manager.addInterceptor(new ScanLoginInterceptor());
        manager.addInterceptor(new ScanNewLoginInterceptor());
        manager.addInterceptor(new ScanForCertInterceptor());
        manager.addInterceptor(new ScanLoginWebInterceptor());
        manager.addInterceptor(new ScanOutlineCertInterceptor());
        manager.addInterceptor(new ScanSubmitInterceptor());
        manager.addInterceptor(new ScanKXInterceptor());
        manager.addInterceptor(new ScanXtqmInterceptor());
        manager.addInterceptor(new ScanSXMInterceptor());
        manager.addInterceptor(new ScanInvoiceInterceptor());
        manager.addInterceptor(new ScanHttpInterceptor());
        manager.addInterceptor(new ScanCheckInterceptor());
        manager.addInterceptor(new ScanUrlInterceptor());
        manager.addInterceptor(new ScanDefaultInterceptor());
    }

    /**
     * The cloud-sign module needs the app's context before any call; its own outcome (no user data yet) does not
     * stop the later calls.
     */
    private void initCloudSign() {
        SafetyShieldApis.init(this, new OnLoadingListener() {
            @Override
            public void onComplete(ResultVO data) {
            }

            @Override
            public void onFailure(String data) {
            }
        });
    }

    /**
     * Umeng push with the app's message and notification-click handlers; before the user agreed to the privacy
     * policy the push SDK is only pre-initialised.
     */
    private void initPush() {
        boolean agreed = PreferencesUtil.getBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, false);
        SMGPushManager.INSTANCE.initUMPush(agreed, this, UM_APP_KEY, UM_MESSAGE_SECRET, null,
                PushUtil.REGISTER_CALLBACK, PushUtil.MESSAGE_HANDLER, PushUtil.NOTIFICATION_CLICK_HANDLER);
    }

    /**
     * On each new main screen, until the user agreed: the privacy-policy dialog; agreeing is kept and starts push in
     * full. (The dialog's cancel ends the app.)
     */
    private void askPrivacyPolicy(FragmentActivity activity) {
        if (PreferencesUtil.getBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, false)) {
            return;
        }
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        dialog.setIPrivacyPolicyListener(new PrivacyPolicyDialog.IPrivacyPolicyListener() {
            @Override
            public void iAgree() {
                PreferencesUtil.putBoolean(ConstantValue.KEY_AGREED_PRIVACY_POLICY, true);
                initPush();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "PrivacyPolicyDialog");
    }

    /**
     * Counts the started activities: when the app comes back to the foreground more than LOGIN_EXPIRE_TIME seconds
     * after it left (or after the login), a logged-in user has to pass the security check again.
     */
    private class SecurityCheckCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            startAntiService();
            if (startedActivities++ == 0 && timestamp > 0
                    && System.currentTimeMillis() - timestamp > ConstantValue.LOGIN_EXPIRE_TIME * 1000
                    && UserInfoManager.getInstance().onGetLoginStatus()
                    && activity instanceof TaxBaseActivity) {
                ((TaxBaseActivity) activity).showSecurityCertDialog();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                initTimestamp();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof MainActivity) {
                askPrivacyPolicy((MainActivity) activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
