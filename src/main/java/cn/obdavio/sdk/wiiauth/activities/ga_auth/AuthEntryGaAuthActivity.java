/*
 * Runs the entry step of the authentication flow and opens the page that fits the server's answer.
 * It reads a cert token from the "authRequestContent" extra and runs a safety check. It then
 * requests auth info for that token, fetches a liveness license for the configured liveness type,
 * runs a second safety check, and finally opens one of three auth pages chosen by the returned
 * mode. Each step starts inside the previous step's success callback, and checker results are
 * posted to uiHandler so the next step and every finish() run on that handler's thread. Failures
 * report a numeric code through AuthUtils, keyed by the cert token once one is known, and finish
 * the page.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.BaseGaAuthResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaAuthCheckCertTokenResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaLicenseResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.LicenseBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthCheckCertTokenBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthDataBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.FileUtil2;
import cn.obdavio.sdk.wiiauth.util.ble.LivenessManager;
import cn.obdavio.sdk.wiiauth.util.ble.SafetyChecker;
import cn.obdavio.sdk.wiiauth.widget.loading.DialogConfig;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class AuthEntryGaAuthActivity extends Activity {
    public NBSTraceUnit _nbs_trace;
    protected UiHandler uiHandler;
    /**
     * Set on the first onStart. A later onStart on the same instance, for example after the user
     * returns from another app, returns early so the checks and requests are not sent a second
     * time.
     */
    private boolean flowStarted;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The tracing calls bracket the super call here and in the other lifecycle methods below.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Handler() with no argument binds to the Looper of the current thread, here the main
        // thread, so every post from the checker callbacks below runs there. It must exist before
        // onStart wires up those callbacks.
        uiHandler = new UiHandler();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        if (flowStarted) {
            NBSAppInstrumentation.activityStartEndIns();
            return;
        }
        flowStarted = true;
        // The loading dialog stays up across the safety check, certificate-token request, license
        // request and second safety check. Every exit path below calls LoadingHelper.release()
        // before finishing or launching.
        LoadingHelper.getInstance(this, DialogConfig.getFactory())
                .setMessage(getString(R.string.wa_safety_checking_init)).invoke();
        // The checker is a shared singleton with a single callback field. Assigning the field
        // replaces any earlier listener, so it has to be set before startCheck. The same instance
        // is used again for the second check further down.
        SafetyChecker safetyChecker = SafetyChecker.SingletonHolder.getInstance();
        safetyChecker.callback = new SafetyChecker.SafetyCallback() {
            @Override
            public void onSuccess() {
                // The result is handed to uiHandler so that reading the intent, changing the
                // dialog and finishing all happen on the handler's thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = getIntent().getExtras();
                        // A missing bundle, or a null or empty token, ends the flow at once with
                        // code 10006 and a null token (see the else branch).
                        if (bundle != null && !TextUtils.isEmpty(bundle.getString("authRequestContent"))) {
                            final String certToken = bundle.getString("authRequestContent");
                            // Changes the loading text for the network phase.
                            LoadingHelper.getInstance(AuthEntryGaAuthActivity.this, DialogConfig.getFactory())
                                    .setMessage(getString(R.string.wa_loading_init)).invoke();
                            ResultCallback callback = new ResultCallback() {
                                @Override
                                public void onSuccess(Object data, String message, int code) {
                                    // The cast comes before the code check. resp is captured by
                                    // the later callbacks, which report with resp.getCertToken()
                                    // rather than the token from the extras.
                                    final GaAuthCheckCertTokenResp resp = (GaAuthCheckCertTokenResp) data;
                                    if (code == 0) {
                                        // The configured type goes to the license endpoint
                                        // unchanged, except that "senseTime" is sent as an empty
                                        // string. For example, "lansaTec" stays "lansaTec" while
                                        // "senseTime" becomes "".
                                        String lvdtType = SdkConfig.getLiveType();
                                        if (TextUtils.equals("senseTime", lvdtType)) {
                                            lvdtType = "";
                                        }
                                        ResultCallback licenseCallback = new ResultCallback() {
                                            @Override
                                            public void onSuccess(Object data, String message, int code) {
                                                GaLicenseResp licenseResp = (GaLicenseResp) data;
                                                // Continues only when the code is 0 and the response
                                                // carries a non-empty license string. A null license
                                                // object and an empty string both fall to the else
                                                // branch and end with code 10011.
                                                if (code == 0 && licenseResp.getLicense() != null && !TextUtils.isEmpty(licenseResp.getLicense().getLicenseStr())) {
                                                    String type = SdkConfig.getLiveType();
                                                    // The type is read again from SdkConfig, not from
                                                    // the adjusted lvdtType above. Only "senseTime" and
                                                    // "lansaTec" continue; any other value ends with
                                                    // 10006.
                                                    switch (type) {
                                                        case "senseTime":
                                                            // For this type the license string is handed to
                                                            // FileUtil2 for saving.
                                                            FileUtil2.saveLicense(licenseResp.getLicense().getLicenseStr());
                                                            break;
                                                        case "lansaTec":
                                                            // The counters are reset before the new licence is
                                                            // loaded into the LivenessManager singleton.
                                                            LivenessManager.resetCounters();
                                                            LivenessManager.getInstance().initLicence(licenseResp.getLicense().getLicenseStr());
                                                            break;
                                                        default:
                                                            LoadingHelper.release();
                                                            AuthUtils.sendAuthResultWithMessage(resp.getCertToken(), 10006,
                                                                    getString(R.string.wa_wrong_lvdt_type));
                                                            finish();
                                                            return;

                                                    }

                                                    // This is the same singleton as the first check. Its
                                                    // callback is replaced here with the one that routes
                                                    // by mode, which is why the assignment comes before
                                                    // startCheck.
                                                    SafetyChecker modeChecker = SafetyChecker.SingletonHolder.getInstance();
                                                    modeChecker.callback = new SafetyChecker.SafetyCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                            uiHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Pick the auth page by the mode the server returned
                                                                    Intent intent = new Intent();
                                                                    Bundle liveBundle = new Bundle();
                                                                    // Modes 79 and 0x1f (31) go straight to
                                                                    // GaAuth79BleActivity, with the response and a data
                                                                    // bean that holds only the mode. needInfo is not
                                                                    // consulted on this path.
                                                                    if (resp.getMode() == 79 || resp.getMode() == 0x1f) {
                                                                        GaAuthDataBean authDataBean = new GaAuthDataBean();
                                                                        authDataBean.setAuthMode(resp.getMode());
                                                                        // The directly opened pages get the response and the
                                                                        // bean under these two keys. The input page instead
                                                                        // gets only the response, under
                                                                        // "authRequestContent".
                                                                        liveBundle.putParcelable("GaAuthCertTokenExtra", resp);
                                                                        liveBundle.putParcelable("GaAuthIdInfoExtra", authDataBean);
                                                                        intent.setClass(AuthEntryGaAuthActivity.this, GaAuth79BleActivity.class);
                                                                    } else if (resp.getMode() == 0x42 || resp.getMode() == 0x12) {
                                                                        if (containsIdentityField(resp.getNeedInfo())) {
                                                                            liveBundle.putParcelable("authRequestContent", resp);
                                                                            intent.setClass(AuthEntryGaAuthActivity.this, GaAuthInputDataActivity.class);
                                                                        } else {
                                                                            GaAuthDataBean authDataBean = new GaAuthDataBean();
                                                                            authDataBean.setAuthMode(resp.getMode());
                                                                            liveBundle.putParcelable("GaAuthCertTokenExtra", resp);
                                                                            liveBundle.putParcelable("GaAuthIdInfoExtra", authDataBean);
                                                                            intent.setClass(AuthEntryGaAuthActivity.this, GaAuth66Activity.class);
                                                                        }
                                                                    } else if (resp.getMode() == 0x16) {
                                                                        if (containsIdentityField(resp.getNeedInfo())) {
                                                                            liveBundle.putParcelable("authRequestContent", resp);
                                                                            intent.setClass(AuthEntryGaAuthActivity.this, GaAuthInputDataActivity.class);
                                                                        } else {
                                                                            GaAuthDataBean authDataBean = new GaAuthDataBean();
                                                                            authDataBean.setAuthMode(resp.getMode());
                                                                            liveBundle.putParcelable("GaAuthCertTokenExtra", resp);
                                                                            liveBundle.putParcelable("GaAuthIdInfoExtra", authDataBean);
                                                                            intent.setClass(AuthEntryGaAuthActivity.this, GaAuth22Activity.class);
                                                                        }
                                                                    } else {
                                                                        // Any other mode ends with code 4102, and no page is
                                                                        // opened.
                                                                        LoadingHelper.release();
                                                                        AuthUtils.sendAuthResult(resp.getCertToken(), 4102);
                                                                        finish();
                                                                        return;
                                                                    }
                                                                    // The dialog is released before the next page
                                                                    // starts. This page then finishes, which removes it
                                                                    // from the back stack so Back from the new page does
                                                                    // not return here.
                                                                    LoadingHelper.release();
                                                                    intent.putExtras(liveBundle);
                                                                    AuthEntryGaAuthActivity.this.startActivity(intent);
                                                                    AuthEntryGaAuthActivity.this.finish();
                                                                }
                                                            });
                                                        }

                                                        @Override
                                                        public void onFailure(String msg) {
                                                            uiHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LoadingHelper.release();
                                                                    // A failed second safety check is reported with code 110
                                                                    // and the checker's message, keyed by the response's
                                                                    // cert token.
                                                                    AuthUtils.sendAuthResultWithMessage(resp.getCertToken(), 110, msg);
                                                                    finish();
                                                                }
                                                            });
                                                        }
                                                    };
                                                    // Starts the second check. Its callback above
                                                    // decides the outcome.
                                                    modeChecker.startCheck();
                                                } else {
                                                    LoadingHelper.release();
                                                    // An unusable license ends with code 10011, the same
                                                    // code used when the license request itself fails.
                                                    AuthUtils.sendAuthResult(resp.getCertToken(), 10011);
                                                    finish();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Exception ex) {
                                                //GetLicenseFail
                                                LoadingHelper.release();
                                                AuthUtils.sendAuthResult(resp.getCertToken(), 10011);
                                                finish();
                                            }
                                        };
                                        // The license request body holds the fixed platform
                                        // "android", the host app's package name and the adjusted
                                        // liveness type.
                                        LicenseBean licenseBean = new LicenseBean();
                                        licenseBean.setPlatform("android");
                                        licenseBean.setAppId(SdkContext.appContext.getPackageName());
                                        licenseBean.setLvdtType(lvdtType);
                                        // The license call starts only after the auth-info answer
                                        // has code 0. Its callback needs resp, so the two requests
                                        // cannot run in parallel.
                                        AuthApi.postEncrypted(AuthEntryGaAuthActivity.this, "https://api.example/v3/api/getlicense",
                                                licenseBean, GaLicenseResp.class, licenseCallback);
                                    } else if (code == 10003) {
                                        LoadingHelper.release();
                                        AuthUtils.sendAuthResult(certToken, 10003);
                                        finish();
                                    } else {
                                        LoadingHelper.release();
                                        // For any other non-zero code, the raw message text is
                                        // parsed as a BaseGaAuthResp JSON body. Its msg is then
                                        // reported together with the server's code.
                                        Gson gson = new Gson();
                                        BaseGaAuthResp baseResp = NBSGsonInstrumentation.fromJson(gson, message, BaseGaAuthResp.class);
                                        AuthUtils.sendAuthResultWithMessage(certToken, code, baseResp.getMsg());
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(Exception ex) {
                                    LoadingHelper.release();
                                    // A failure of the auth-info request itself is reported as
                                    // 10004 with the token from the extras.
                                    AuthUtils.sendAuthResult(certToken, 10004);
                                    finish();
                                }
                            };
                            // The request carries a fresh SdkVerifyInfoBean and the cert token
                            // wrapped in an AuthorizInfoBean.
                            GaAuthCheckCertTokenBean gaAuthCheckCertTokenBean = new GaAuthCheckCertTokenBean();
                            gaAuthCheckCertTokenBean.setSdkVerifInfo(new SdkVerifyInfoBean());
                            gaAuthCheckCertTokenBean.setAuthorizInfo(new AuthorizInfoBean(certToken));
                            // GaAuthCheckCertTokenResp is passed as the expected response type,
                            // which is why callback casts data to it.
                            AuthApi.postEncrypted(AuthEntryGaAuthActivity.this, "https://api.example/v3/api/getauthinfo",
                                    gaAuthCheckCertTokenBean, GaAuthCheckCertTokenResp.class, callback);
                        } else {
                            LoadingHelper.release();
                            AuthUtils.sendAuthResult(null, 10006);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.release();
                        // A failed first check is reported with code 110 and the checker's
                        // message. No token is known yet, so null is passed.
                        AuthUtils.sendAuthResultWithMessage(null, 110, msg);
                        finish();
                    }
                });
            }
        };
        // Everything above is only wired up. The flow starts here, once for each instance of
        // this page.
        safetyChecker.startCheck();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Returns true when any entry of needInfo exactly equals one of the four identity keys, case
     * included. A null or empty list returns false. For example, ["mobile", "fullName"] returns
     * true on the second entry, while ["mobile"] returns false after all four keys are tried.
     */
    static boolean containsIdentityField(List<String> needInfo) {
        if (needInfo == null || needInfo.size() == 0) {
            return false;
        }
        String[] identityFields = {"idNum", "fullName", "idStartDate", "idEndDate"};
        for (String info : needInfo) {
            for (String field : identityFields) {
                if (info.equals(field)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dialog even when the page is destroyed while a request or check is still
        // pending.
        LoadingHelper.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Only post() is used on this handler. handleMessage is empty, so any message sent to it would
     * be dropped.
     */
    protected static final class UiHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {

        }
    }

}
