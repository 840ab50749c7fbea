/*
 * Runs the entry step of an identity-authentication flow. On first start it shows a loading dialog
 * and runs a safety check, then reads an AuthRequestContent from the launching intent and
 * validates it per mode. It then takes one of three server routes. With a business token and
 * decode mode it checks that token and hands over to DecodeActivity. Modes 144, 146, 160, 162, 192
 * and 194 apply through the nia request, and modes 16, 18, 64 and 66 through the id request;
 * except for 16 and 64, the applied flow then fetches and installs a liveness licence and runs the
 * safety check again before dispatching the stored response. The nested callbacks share state
 * through the requestContent, idAuthResp and niaAuthResp fields, and their ending paths release
 * the loading dialog and either start a follow-up page or report a result code before finishing.
 */
package cn.obdavio.sdk.wiiauth.activities;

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
import cn.obdavio.sdk.wiiauth.entities.AuthRequestContent;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.IDInfoCheckResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.LicenseResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.NiaAuthApplResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.NiaAuthDataResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.CheckBusTokenRequestBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IDAuthApplBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.LicenseBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.FileUtil2;
import cn.obdavio.sdk.wiiauth.util.Logger;
import cn.obdavio.sdk.wiiauth.util.SdkVersionUtils;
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

/**
 * Holds one authentication attempt per instance. The fields carry state between the nested
 * callbacks created in onStart, which run long after onStart has returned. handleIdAuthResponse
 * relies on requestContent having been filled in by the first safety callback.
 */
public class AuthEntryActivity extends Activity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Filled from the intent extras under the key "authRequestContent" only after the first safety
     * check succeeds, and null until then. That is why a failed first check reports a null cert
     * token. The later callbacks and handleIdAuthResponse read it directly, so they must only run
     * after the parameter check has stored it.
     */
    AuthRequestContent requestContent;

    /**
     * In one run at most one of these two is set: idAuthResp by the id apply callback and
     * niaAuthResp by the nia apply callback, each only on status 0. The second safety callback
     * tests idAuthResp first and then niaAuthResp, so the field that was set decides which
     * handling runs. With neither set, both channels get 10001.
     */
    IDAuthApplResp idAuthResp;
    NiaAuthApplResp niaAuthResp;

    /**
     * Created in onCreate, so it is bound to the looper of the thread running onCreate, which is
     * the main thread for an activity. It is used only as a target for posted runnables.
     */
    UiHandler uiHandler;
    /**
     * onStart runs again after every onRestart. Without this flag, each return to the page would
     * show the dialog again, rerun the safety check and resend the server requests.
     */
    private boolean flowStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the tracing hooks and uiHandler are set up here, and the flow waits for onStart.
        // The NBS start call sits before super.onCreate and the end call after it, so the traced
        // span includes the framework's own work.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Must exist before onStart, because every safety and licence callback posts through it.
        uiHandler = new UiHandler();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        // The whole flow (loading dialog, entry safety check, request) runs once for each
        // instance of this page.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        if (flowStarted) {
            // The start-end hook still runs on this early return, so it pairs with activityStarted
            // above just as the call at the bottom of the method does.
            NBSAppInstrumentation.activityStartEndIns();
            return;
        }
        flowStarted = true;

        // The anonymous callbacks below use this captured reference, because inside them plain
        // this means the callback object.
        final AuthEntryActivity activity = this;

        // Opens the loading dialog with the safety-check message. The ending paths below call
        // LoadingHelper.release() before they finish.
        LoadingHelper.getInstance(this, DialogConfig.getFactory())
                .setMessage(getString(R.string.wa_safety_checking_init))
                .invoke();

        SafetyChecker safetyChecker = SafetyChecker.SingletonHolder.getInstance();
        // The checker is a singleton with a single callback field, so this assignment must happen
        // before startCheck at the end of onStart. The licence steps later assign a new callback
        // to the same instance before starting a second check, and that replaces this one.
        safetyChecker.callback = new SafetyChecker.SafetyCallback() {
            @Override
            public void onSuccess() {
                // Posting to uiHandler runs the rest of the flow, including reading the intent and
                // handling the dialog, on the main thread, whatever thread the checker calls back
                // on.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        final Bundle extras = getIntent().getExtras();
                        // The intent is read only here, after the first check has passed. A
                        // missing extras bundle or a missing key leaves requestContent null, which
                        // sends the flow to the 10006 report at the end of this runnable.
                        requestContent = extras != null ? extras.getParcelable("authRequestContent") : null;

                        // Starts as true. On the decode route (business token present and decode
                        // mode enabled) none of the per-mode rules below run, so only a null
                        // requestContent can fail the check there.
                        boolean paraCheck = true;
                        // 输入参数校验
                        if (requestContent == null) {
                            paraCheck = false;
                        } else if (TextUtils.isEmpty(requestContent.getBusinessToken()) || !requestContent.isDecodeModeEnable()) {
                            // 不走解码
                            int authMode = requestContent.getMode();
                            // Per-mode rules for the non-decode route. Example: mode 18 with a
                            // cert token, a name and a valid ID number still fails if either date
                            // does not pass isEightChars, because all four tests are combined with
                            // and.
                            switch (authMode) {
                                case 16:
                                case 18: {
                                    boolean hasCertToken = !TextUtils.isEmpty(requestContent.getCertToken());
                                    boolean hasFullName = !TextUtils.isEmpty(requestContent.getFullName());
                                    boolean idNumValid = AuthUtils.isValidIdNumber(requestContent.getIdNum());
                                    boolean datesValid = AuthUtils.isEightChars(requestContent.getIdStartDate())
                                            && AuthUtils.isEightChars(requestContent.getIdEndDate());
                                    paraCheck = hasCertToken && hasFullName && idNumValid && datesValid;
                                    break;
                                }
                                case 64:
                                case 66: {
                                    // Modes 64 and 66 start from the cert-token test, and the
                                    // steps below can only turn it false.
                                    paraCheck = !TextUtils.isEmpty(requestContent.getCertToken());
                                    String operationType = requestContent.getOperationType();
                                    // 模式66只接受空或已知的操作类型
                                    boolean operationTypeTestFlag = requestContent.getMode() != 66 ||
                                            TextUtils.isEmpty(operationType) ||
                                            AuthRequestContent.OPERATION_INPUT_LIVENESS.equals(operationType) ||
                                            AuthRequestContent.OPERATION_DECODE_TAKE_PHOTO.equals(operationType) ||
                                            AuthRequestContent.OPERATION_INPUT_TAKE_PHOTO.equals(operationType);
                                    // For mode 64 the flag above is always true, so its operation
                                    // type is not restricted. Any operation type other than
                                    // OPERATION_DECODE_TAKE_PHOTO, including an empty one, also
                                    // needs a full name and a valid ID number; with
                                    // OPERATION_DECODE_TAKE_PHOTO the cert token alone is enough.
                                    // Example: mode 66 with OPERATION_INPUT_TAKE_PHOTO, a cert
                                    // token and an empty name ends with paraCheck false.
                                    if (!operationTypeTestFlag) {
                                        paraCheck = false;
                                    } else if (TextUtils.isEmpty(requestContent.getOperationType()) || !AuthRequestContent.OPERATION_DECODE_TAKE_PHOTO.equals(requestContent.getOperationType())) {
                                        boolean hasFullName = !TextUtils.isEmpty(requestContent.getFullName());
                                        boolean idNumValid = AuthUtils.isValidIdNumber(requestContent.getIdNum());
                                        paraCheck = paraCheck && hasFullName && idNumValid;
                                    }
                                    break;
                                }
                                default:
                                    // Every other mode, including the six nia modes and modes no
                                    // route accepts, needs only a cert token here. For example,
                                    // mode 32 with a token passes, then matches neither mode set
                                    // and is rejected with 4102 further down.
                                    paraCheck = !TextUtils.isEmpty(requestContent.getCertToken());
                                    break;
                            }
                        }

                        if (paraCheck) {
                            // 解码校验
                            if (!TextUtils.isEmpty(requestContent.getBusinessToken()) && requestContent.isDecodeModeEnable()) {
                                CheckBusTokenRequestBean checkBusTokenRequestBean = new CheckBusTokenRequestBean();
                                checkBusTokenRequestBean.setBusinessToken(requestContent.getBusinessToken());
                                // Each server request in this file carries a freshly constructed
                                // SdkVerifyInfoBean and no values set on it.
                                checkBusTokenRequestBean.setSdkVerifyInfo(new SdkVerifyInfoBean());

                                // Checks the business token on the server before any mode-specific
                                // work. Status 0 hands the unchanged launch extras to
                                // DecodeActivity under the key "data". Any other status goes to
                                // sendDecodeResult with the server's message, or null when the
                                // response is null, and a failed request reports 10004 there. The
                                // page finishes in all three cases.
                                AuthApi.postJson(activity, "https://api.example/enc/apiauth/checkbustoken", checkBusTokenRequestBean, IDInfoCheckResp.class, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object resp, String method, int statusCode) {
                                        IDInfoCheckResp idInfoCheckResp = (IDInfoCheckResp) resp;
                                        // The dialog is released before a next page starts or a
                                        // result is reported, so it does not outlive this page.
                                        LoadingHelper.release();
                                        if (statusCode == 0) {
                                            activity.startActivity(new Intent(activity, DecodeActivity.class)
                                                    .putExtra("data", extras));
                                        } else {
                                            AuthUtils.sendDecodeResult(statusCode, idInfoCheckResp != null ? idInfoCheckResp.getRetMessage() : null, null);
                                        }
                                        activity.finish();
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        LoadingHelper.release();
                                        AuthUtils.sendDecodeResult(10004, null, null);
                                        activity.finish();
                                    }
                                });
                                // Returning here keeps the decode route from also matching a nia
                                // or id mode below.
                                return;
                            }

                            // niaidauthappl 申请
                            boolean isNiaAuth = requestContent.getMode() == 144 ||
                                    requestContent.getMode() == 146 ||
                                    requestContent.getMode() == 160 ||
                                    requestContent.getMode() == 162 ||
                                    requestContent.getMode() == 192 ||
                                    requestContent.getMode() == 194;

                            if (isNiaAuth) {
                                // Captured as a final local so the nested callbacks can read it.
                                // It is the same object as the requestContent field.
                                final AuthRequestContent authRequestContent = activity.requestContent;
                                ResultCallback niaCallback = new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object resp, String method, int statusCode) {
                                        NiaAuthApplResp niaAuthApplResp = (NiaAuthApplResp) resp;
                                        if (statusCode == 0) {
                                            //getLicense
                                            niaAuthApplResp.getAuthorizInfo().setCertTokenSignature(authRequestContent.getCertTokenSignature());
                                            // Stored in the field, not passed along, because the
                                            // second safety callback reads it only after the
                                            // licence request and the check have both finished.
                                            niaAuthResp = niaAuthApplResp;

                                            String liveType = SdkConfig.getLiveType();

                                            if (TextUtils.equals("senseTime", liveType)) {
                                                // senseTime 时 lvdtType 传空
                                                liveType = "";
                                            }

                                            // Handles the licence request's answer. After a
                                            // licence is installed, it starts a second safety
                                            // check whose callback completes the flow.
                                            ResultCallback licenceCallback = new ResultCallback() {
                                                @Override
                                                public void onSuccess(Object resp, String method, int statusCode) {
                                                    // The cast and the getLicense() calls assume the
                                                    // licence response object is non-null when this
                                                    // callback runs.
                                                    LicenseResp licenseResp = (LicenseResp) resp;
                                                    if (statusCode == 0 && licenseResp.getLicense() != null
                                                            && !TextUtils.isEmpty(licenseResp.getLicense().getLicenseStr())) {
                                                        // This switches on the configured live type, not the
                                                        // local liveType sent to the server. senseTime
                                                        // therefore still matches here even though an empty
                                                        // lvdtType was sent. Any live type other than
                                                        // lansaTec or senseTime stops with 10006 on both
                                                        // channels, before the second safety check.
                                                        switch (SdkConfig.getLiveType()) {
                                                            case "lansaTec":
                                                                // Resets LivenessManager's counters through the
                                                                // static call, then loads the licence string into
                                                                // its shared instance.
                                                                LivenessManager.resetCounters();
                                                                LivenessManager.getInstance().initLicence(licenseResp.getLicense().getLicenseStr());
                                                                break;
                                                            case "senseTime":
                                                                Logger.log("AuthEntry", "getLicense");
                                                                // For senseTime the licence string is saved through
                                                                // FileUtil2 instead of being passed to
                                                                // LivenessManager.
                                                                FileUtil2.saveLicense(licenseResp.getLicense().getLicenseStr());
                                                                break;
                                                            default:
                                                                LoadingHelper.release();
                                                                AuthUtils.sendAuthResultWithMessage(requestContent.getCertToken(), 10006, activity.getString(R.string.wa_wrong_lvdt_type));
                                                                AuthUtils.sendNiaAuthResultWithMessage(requestContent.getCertToken(), 10006, activity.getString(R.string.wa_wrong_lvdt_type));
                                                                activity.finish();
                                                                return;
                                                        }

                                                        Logger.log("文件下载成功");

                                                        // This is the same singleton as the entry check.
                                                        // Assigning callback here replaces the entry
                                                        // callback, which has already run by this point.
                                                        SafetyChecker licenseSafetyChecker = SafetyChecker.SingletonHolder.getInstance();
                                                        licenseSafetyChecker.callback = new SafetyChecker.SafetyCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                // Posted like the entry check, so the hand-off below
                                                                // starts activities from the main thread.
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // On the nia route idAuthResp is never set, so the
                                                                        // flow moves on to niaAuthResp.
                                                                        if (idAuthResp != null) {
                                                                            handleIdAuthResponse(idAuthResp);
                                                                            return;
                                                                        } else if (niaAuthResp != null) {
                                                                            NiaAuthApplResp niaAuthAppResp = niaAuthResp;
                                                                            Intent intent = new Intent();
                                                                            Bundle bundle = new Bundle();

                                                                            // A response mode of 0 takes the requested mode, so
                                                                            // dispatch still follows what the caller asked for.
                                                                            // Example: request mode 146 with a response mode of
                                                                            // 0 becomes mode 146 and opens AuthNia66Activity.
                                                                            if (niaAuthAppResp.getAuthData().getAuthMode() == 0) {
                                                                                niaAuthAppResp.getAuthData().setAuthMode(requestContent.getMode());
                                                                            }
                                                                            switch (niaAuthAppResp.getAuthData().getAuthMode()) {
                                                                                case 144:
                                                                                case 160:
                                                                                case 192:
                                                                                // Modes 144, 160 and 192 post the auth data at once
                                                                                // and open no intermediate page. In lite mode the
                                                                                // result goes to both channels: 10000 on status 0,
                                                                                // otherwise the server's status and message. Outside
                                                                                // lite mode, Auth64ResultActivity receives the cert
                                                                                // token, result string, status and message under the
                                                                                // four auth64Result keys.
                                                                                AuthApi.postNiaAuthData(activity, niaAuthAppResp, null, null, new ResultCallback() {
                                                                                        @Override
                                                                                        public void onSuccess(Object resp, String method, int statusCode) {
                                                                                            NiaAuthDataResp niaAuthDataResp = (NiaAuthDataResp) resp;
                                                                                            LoadingHelper.release();

                                                                                            String certToken = requestContent.getCertToken();
                                                                                            // The result string and message fall back to null
                                                                                            // when the data response is null. The status code is
                                                                                            // passed through either way.
                                                                                            String resStr = niaAuthDataResp != null ? niaAuthDataResp.getResStr() : null;
                                                                                            String retMessage = niaAuthDataResp != null ? niaAuthDataResp.getRetMessage() : null;

                                                                                            if (SdkConfig.isLiteMode()) {
                                                                                                if (statusCode == 0) {
                                                                                                    AuthUtils.sendAuthResult(certToken, 10000);
                                                                                                    AuthUtils.sendNiaAuthResult(certToken, 10000);
                                                                                                } else {
                                                                                                    AuthUtils.sendAuthResultWithMessage(certToken, statusCode, retMessage);
                                                                                                    AuthUtils.sendNiaAuthResultWithMessage(certToken, statusCode, retMessage);
                                                                                                }
                                                                                            } else {
                                                                                                Intent intent = new Intent(activity, Auth64ResultActivity.class);
                                                                                                Bundle bundle = new Bundle();
                                                                                                bundle.putString("auth64ResultCertToken", certToken);
                                                                                                bundle.putString("auth64ResultResStr", resStr);
                                                                                                bundle.putInt("auth64ResultRetCode", statusCode);
                                                                                                bundle.putString("auth64ResultRetMsg", retMessage);
                                                                                                intent.putExtras(bundle);
                                                                                                activity.startActivity(intent);
                                                                                            }

                                                                                            activity.finish();
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Exception exception) {
                                                                                            // A failed data post is reported with 10004 on the
                                                                                            // nia channel only.
                                                                                            LoadingHelper.release();
                                                                                            AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10004);
                                                                                            activity.finish();
                                                                                        }
                                                                                    });
                                                                                    break;
                                                                                case 146:
                                                                                case 162:
                                                                                case 194:
                                                                                    // Modes 146, 162 and 194 send no data here. The
                                                                                    // whole response goes to AuthNia66Activity as JSON
                                                                                    // under "niaAuthAppResp". Since gson is a Gson, the
                                                                                    // instanceof test is false and
                                                                                    // NBSGsonInstrumentation.toJson does the
                                                                                    // serializing.
                                                                                    LoadingHelper.release();
                                                                                    Gson gson = new Gson();
                                                                                    bundle.putString("niaAuthAppResp", !(gson instanceof Gson) ? gson.toJson(niaAuthAppResp) : NBSGsonInstrumentation.toJson(gson, niaAuthAppResp));
                                                                                    intent.setClass(activity, AuthNia66Activity.class);
                                                                                    intent.putExtras(bundle);
                                                                                    activity.startActivity(intent);
                                                                                    activity.finish();
                                                                                    break;
                                                                                default:
                                                                                    LoadingHelper.release();
                                                                                    // Any other mode reports 4102 on the nia channel,
                                                                                    // using the cert token from the response's
                                                                                    // authorizInfo, not the request's.
                                                                                    AuthUtils.sendNiaAuthResult(niaAuthAppResp.getAuthorizInfo().getCertToken(), 4102);
                                                                                    activity.finish();
                                                                                    break;
                                                                            }
                                                                            return;
                                                                        }

                                                                        // 不可能场景
                                                                        LoadingHelper.release();
                                                                        // Both apply callbacks store their response before
                                                                        // they request the licence, so the paths shown reach
                                                                        // this report only if neither response was stored.
                                                                        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10001);
                                                                        AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10001);
                                                                        activity.finish();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onFailure(final String msg) {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        LoadingHelper.release();
                                                                        AuthUtils.sendAuthResultWithMessage(requestContent.getCertToken(), 110, msg);
                                                                        AuthUtils.sendNiaAuthResultWithMessage(requestContent.getCertToken(), 110, msg);
                                                                        activity.finish();
                                                                    }
                                                                });
                                                            }
                                                        };
                                                        // Started only after the new callback is in place,
                                                        // so the result cannot reach the entry callback.
                                                        licenseSafetyChecker.startCheck();
                                                    } else {
                                                        // A non-zero status, a missing licence object or an
                                                        // empty licence string all end here with 10011 on
                                                        // both channels.
                                                        LoadingHelper.release();
                                                        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10011);
                                                        AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10011);
                                                        activity.finish();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    // The licence request itself failed, so 10004 goes
                                                    // to both channels.
                                                    LoadingHelper.release();
                                                    AuthUtils.sendAuthResult(requestContent.getCertToken(), 10004);
                                                    AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10004);
                                                    activity.finish();
                                                }
                                            };

                                            LicenseBean licenseBean = new LicenseBean();
                                            licenseBean.setPlatform("android");
                                            // The licence request sends the platform, this app's
                                            // package name taken from SdkContext.appContext, and
                                            // the live type, which is empty for senseTime.
                                            licenseBean.setAppId(SdkContext.appContext.getPackageName());
                                            licenseBean.setLvdtType(liveType);
                                            AuthApi.postJson(activity, "https://api.example/enc/apiauth/getlicense", licenseBean, LicenseResp.class, licenceCallback);
                                        } else {
                                            //handle error
                                            LoadingHelper.release();
                                            // A non-zero apply status reports the server's status
                                            // and message on the nia channel only. The message is
                                            // null when the response body is null.
                                            AuthUtils.sendNiaAuthResultWithMessage(authRequestContent.getCertToken(), statusCode, niaAuthApplResp != null ? niaAuthApplResp.getRetMessage() : null);
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        LoadingHelper.release();
                                        // A failed nia apply request reports 10004 on the nia
                                        // channel only.
                                        AuthUtils.sendNiaAuthResult(authRequestContent.getCertToken(), 10004);
                                        activity.finish();
                                    }
                                };

                                // The nia apply request reuses the id apply bean. It carries the
                                // requested mode, the SDK version code, a fixed reader version,
                                // the cert token with its signature, a fixed API version, client
                                // type "sdk" and a new SdkVerifyInfoBean.
                                IDAuthApplBean idAuthApplBean = new IDAuthApplBean();
                                IDAuthApplBean.AuthDataBean authDataBean = new IDAuthApplBean.AuthDataBean();
                                AuthorizInfoBean authorizInfoBean = new AuthorizInfoBean();

                                authDataBean.setAuthMode(authRequestContent.getMode());
                                authDataBean.setLvdtCtrlVersion(SdkVersionUtils.getSdkVersionCode());
                                authDataBean.setReaderCtrlVersion("2030");
                                authorizInfoBean.setCertToken(authRequestContent.getCertToken());
                                authorizInfoBean.setCertTokenSignature(authRequestContent.getCertTokenSignature());

                                idAuthApplBean.setApiVersion("3.2.0");
                                idAuthApplBean.setClientType("sdk");
                                idAuthApplBean.setAuthData(authDataBean);
                                idAuthApplBean.setAuthorizInfo(authorizInfoBean);
                                idAuthApplBean.setSdkVerifInfo(new SdkVerifyInfoBean());

                                // niaCallback is assigned before this post, and the return keeps
                                // the id-mode check below from running.
                                AuthApi.postJson(activity, "https://api.example/enc/apiauth/niaidauthappl", idAuthApplBean, NiaAuthApplResp.class, niaCallback);
                                return;

                            }

                            // idauthappl 申请
                            boolean isIdAuth = requestContent.getMode() == 18 ||
                                    requestContent.getMode() == 66 ||
                                    requestContent.getMode() == 64 ||
                                    requestContent.getMode() == 16;

                            if (isIdAuth) {
                                final AuthRequestContent authRequestContent = activity.requestContent;

                                // Shows the loading dialog again with the wa_loading_init message
                                // for the id route; the nia route skips this step.
                                LoadingHelper.getInstance(activity, DialogConfig.getFactory())
                                        .setMessage(activity.getString(R.string.wa_loading_init))
                                        .invoke();

                                ResultCallback idCallback = new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object resp, String method, int statusCode) {
                                        IDAuthApplResp idAuthApplResp = (IDAuthApplResp) resp;
                                        if (statusCode == 0) {
                                            // As on the nia route, the caller's signature is
                                            // copied into the stored response. On status 0 the
                                            // response and its authorizInfo must be non-null.
                                            idAuthApplResp.getAuthorizInfo().setCertTokenSignature(authRequestContent.getCertTokenSignature());
                                            idAuthResp = idAuthApplResp;

                                            // 模式64、16直接处理，无需下载license和安全检查
                                            if (64 == authRequestContent.getMode() || 16 == authRequestContent.getMode()) {
                                                // For these modes handleIdAuthResponse posts the
                                                // auth data itself, and the page finishes from that
                                                // request's callbacks.
                                                handleIdAuthResponse(idAuthApplResp);
                                                return;
                                            }

                                            String liveType = SdkConfig.getLiveType();

                                            if (TextUtils.equals("senseTime", liveType)) {
                                                // senseTime 时 lvdtType 传空
                                                liveType = "";
                                            }

                                            ResultCallback licenceCallback = new ResultCallback() {
                                                @Override
                                                public void onSuccess(Object resp, String method, int statusCode) {
                                                    LicenseResp licenseResp = (LicenseResp) resp;
                                                    // Licence handling mirrors the nia route: the same
                                                    // acceptance test, the same install for each live
                                                    // type, the same 10006 exit for an unknown live type
                                                    // and the same 10011 for a rejected licence.
                                                    if (statusCode == 0 && licenseResp.getLicense() != null
                                                            && !TextUtils.isEmpty(licenseResp.getLicense().getLicenseStr())) {
                                                        // As above, this switches on the configured live
                                                        // type, not the local value sent to the server.
                                                        switch (SdkConfig.getLiveType()) {
                                                            case "lansaTec":
                                                                LivenessManager.resetCounters();
                                                                LivenessManager.getInstance().initLicence(licenseResp.getLicense().getLicenseStr());
                                                                break;
                                                            case "senseTime":
                                                                Logger.log("AuthEntry", "getLicense");
                                                                FileUtil2.saveLicense(licenseResp.getLicense().getLicenseStr());
                                                                break;
                                                            default:
                                                                LoadingHelper.release();
                                                                AuthUtils.sendAuthResultWithMessage(requestContent.getCertToken(), 10006, activity.getString(R.string.wa_wrong_lvdt_type));
                                                                AuthUtils.sendNiaAuthResultWithMessage(requestContent.getCertToken(), 10006, activity.getString(R.string.wa_wrong_lvdt_type));
                                                                activity.finish();
                                                                return;
                                                        }

                                                        Logger.log("文件下载成功");

                                                        // The second check again replaces the singleton's
                                                        // callback. On success, idAuthResp is set on this
                                                        // route, so handleIdAuthResponse runs with the
                                                        // response stored for a mode 18 or 66 request.
                                                        SafetyChecker licenseSafetyChecker = SafetyChecker.SingletonHolder.getInstance();
                                                        licenseSafetyChecker.callback = new SafetyChecker.SafetyCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (idAuthResp != null) {
                                                                            handleIdAuthResponse(idAuthResp);
                                                                            return;
                                                                        } else if (niaAuthResp != null) {
                                                                            NiaAuthApplResp niaAuthAppResp = niaAuthResp;
                                                                            Intent intent = new Intent();
                                                                            Bundle bundle = new Bundle();

                                                                            if (niaAuthAppResp.getAuthData().getAuthMode() == 0) {
                                                                                niaAuthAppResp.getAuthData().setAuthMode(requestContent.getMode());
                                                                            }
                                                                            switch (niaAuthAppResp.getAuthData().getAuthMode()) {
                                                                                case 144:
                                                                                case 160:
                                                                                case 192:
                                                                                // Same dispatch as on the nia route: 144, 160 and
                                                                                // 192 post data, 146, 162 and 194 open
                                                                                // AuthNia66Activity, and any other mode reports
                                                                                // 4102.
                                                                                AuthApi.postNiaAuthData(activity, niaAuthAppResp, null, null, new ResultCallback() {
                                                                                        @Override
                                                                                        public void onSuccess(Object resp, String method, int statusCode) {
                                                                                            NiaAuthDataResp niaAuthDataResp = (NiaAuthDataResp) resp;
                                                                                            LoadingHelper.release();

                                                                                            String certToken = requestContent.getCertToken();
                                                                                            String resStr = niaAuthDataResp != null ? niaAuthDataResp.getResStr() : null;
                                                                                            String retMessage = niaAuthDataResp != null ? niaAuthDataResp.getRetMessage() : null;

                                                                                            if (SdkConfig.isLiteMode()) {
                                                                                                if (statusCode == 0) {
                                                                                                    AuthUtils.sendAuthResult(certToken, 10000);
                                                                                                    AuthUtils.sendNiaAuthResult(certToken, 10000);
                                                                                                } else {
                                                                                                    AuthUtils.sendAuthResultWithMessage(certToken, statusCode, retMessage);
                                                                                                    AuthUtils.sendNiaAuthResultWithMessage(certToken, statusCode, retMessage);
                                                                                                }
                                                                                            } else {
                                                                                                Intent intent = new Intent(activity, Auth64ResultActivity.class);
                                                                                                Bundle bundle = new Bundle();
                                                                                                bundle.putString("auth64ResultCertToken", certToken);
                                                                                                bundle.putString("auth64ResultResStr", resStr);
                                                                                                bundle.putInt("auth64ResultRetCode", statusCode);
                                                                                                bundle.putString("auth64ResultRetMsg", retMessage);
                                                                                                intent.putExtras(bundle);
                                                                                                activity.startActivity(intent);
                                                                                            }

                                                                                            activity.finish();
                                                                                        }

                                                                                        @Override
                                                                                        public void onFailure(Exception exception) {
                                                                                            LoadingHelper.release();
                                                                                            AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10004);
                                                                                            activity.finish();
                                                                                        }
                                                                                    });
                                                                                    break;
                                                                                case 146:
                                                                                case 162:
                                                                                case 194:
                                                                                    LoadingHelper.release();
                                                                                    Gson gson = new Gson();
                                                                                    bundle.putString("niaAuthAppResp", !(gson instanceof Gson) ? gson.toJson(niaAuthAppResp) : NBSGsonInstrumentation.toJson(gson, niaAuthAppResp));
                                                                                    intent.setClass(activity, AuthNia66Activity.class);
                                                                                    intent.putExtras(bundle);
                                                                                    activity.startActivity(intent);
                                                                                    activity.finish();
                                                                                    break;
                                                                                default:
                                                                                    LoadingHelper.release();
                                                                                    AuthUtils.sendNiaAuthResult(niaAuthAppResp.getAuthorizInfo().getCertToken(), 4102);
                                                                                    activity.finish();
                                                                                    break;
                                                                            }
                                                                            return;
                                                                        }

                                                                        // 不可能场景
                                                                        LoadingHelper.release();
                                                                        // Same 10001 report on both channels as on the nia
                                                                        // route, used when neither response field is set.
                                                                        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10001);
                                                                        AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10001);
                                                                        activity.finish();
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void onFailure(final String msg) {
                                                                // A failed second check on the id route: 110 with
                                                                // the checker's message on both channels.
                                                                uiHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        LoadingHelper.release();
                                                                        AuthUtils.sendAuthResultWithMessage(requestContent.getCertToken(), 110, msg);
                                                                        AuthUtils.sendNiaAuthResultWithMessage(requestContent.getCertToken(), 110, msg);
                                                                        activity.finish();
                                                                    }
                                                                });
                                                            }
                                                        };
                                                        licenseSafetyChecker.startCheck();
                                                    } else {
                                                        LoadingHelper.release();
                                                        // A rejected licence on the id route: 10011 on both
                                                        // channels.
                                                        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10011);
                                                        AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10011);
                                                        activity.finish();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Exception exception) {
                                                    LoadingHelper.release();
                                                    // A failed licence request: 10004 on both channels,
                                                    // as on the nia route.
                                                    AuthUtils.sendAuthResult(requestContent.getCertToken(), 10004);
                                                    AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 10004);
                                                    activity.finish();
                                                }
                                            };

                                            // The same licence body as on the nia route. Its
                                            // answer goes to this route's licenceCallback.
                                            LicenseBean licenseBean = new LicenseBean();
                                            licenseBean.setPlatform("android");
                                            licenseBean.setAppId(SdkContext.appContext.getPackageName());
                                            licenseBean.setLvdtType(liveType);
                                            AuthApi.postJson(activity, "https://api.example/enc/apiauth/getlicense", licenseBean, LicenseResp.class, licenceCallback);

                                        } else {
                                            //handle error
                                            LoadingHelper.release();
                                            // A non-zero apply status on the id route reports on
                                            // the auth channel only, with the server's message or
                                            // null.
                                            AuthUtils.sendAuthResultWithMessage(authRequestContent.getCertToken(), statusCode, idAuthApplResp != null ? idAuthApplResp.getRetMessage() : null);
                                            activity.finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception exception) {
                                        LoadingHelper.release();
                                        // A failed id apply request reports 10004 on the auth
                                        // channel only.
                                        AuthUtils.sendAuthResult(authRequestContent.getCertToken(), 10004);
                                        activity.finish();
                                    }
                                };

                                IDAuthApplBean idAuthApplBean = new IDAuthApplBean();
                                IDAuthApplBean.AuthDataBean authDataBean = new IDAuthApplBean.AuthDataBean();
                                AuthorizInfoBean authorizInfoBean = new AuthorizInfoBean();

                                // The same body as the nia apply request. Only the endpoint and
                                // IDAuthApplResp as the response type differ.
                                authDataBean.setAuthMode(authRequestContent.getMode());
                                authDataBean.setLvdtCtrlVersion(SdkVersionUtils.getSdkVersionCode());
                                authDataBean.setReaderCtrlVersion("2030");
                                authorizInfoBean.setCertToken(authRequestContent.getCertToken());
                                authorizInfoBean.setCertTokenSignature(authRequestContent.getCertTokenSignature());

                                idAuthApplBean.setApiVersion("3.2.0");
                                idAuthApplBean.setClientType("sdk");
                                idAuthApplBean.setAuthData(authDataBean);
                                idAuthApplBean.setAuthorizInfo(authorizInfoBean);
                                idAuthApplBean.setSdkVerifInfo(new SdkVerifyInfoBean());
                                // idCallback handles both outcomes of this request, and the return
                                // skips the unsupported-mode report below.
                                AuthApi.postJson(activity, "https://api.example/enc/apiauth/idauthappl", idAuthApplBean, IDAuthApplResp.class, idCallback);
                                return;
                            }

                            // 不支持的模式
                            LoadingHelper.release();
                            // Reached when the parameters passed but the mode is in neither set;
                            // 4102 goes to both channels.
                            AuthUtils.sendAuthResult(requestContent.getCertToken(), 4102);
                            AuthUtils.sendNiaAuthResult(requestContent.getCertToken(), 4102);
                            activity.finish();
                            return;
                        }

                        LoadingHelper.release();
                        // The parameter check failed or requestContent is missing, and 10006 goes
                        // to both channels. The cert token is null when the content is missing.
                        // This finish() is the activity's own method, the same one as
                        // activity.finish().
                        AuthUtils.sendAuthResult(requestContent != null ? requestContent.getCertToken() : null, 10006);
                        AuthUtils.sendNiaAuthResult(requestContent != null ? requestContent.getCertToken() : null, 10006);
                        finish();

                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadingHelper.release();
                        // The entry check failed before the intent was read, so there is no cert
                        // token to report. 110 carries the checker's message on both channels.
                        AuthUtils.sendAuthResultWithMessage(null, 110, msg);
                        AuthUtils.sendNiaAuthResultWithMessage(null, 110, msg);
                        finish();
                    }
                });
            }
        };
        // The result arrives through the callback assigned above, and onStart does not wait for
        // it.
        safetyChecker.startCheck();
        // Runs as soon as startCheck returns, before any check result.
        NBSAppInstrumentation.activityStartEndIns();
    }


    /**
     * Completes an id-route response. It fills in the mode and scene from the request, merges the
     * ID fields, then dispatches on the mode. It reads requestContent, so it must run after the
     * parameter check has stored it. onStart calls it either directly for modes 16 and 64 or after
     * the second safety check for 18 and 66.
     */
    public final void handleIdAuthResponse(IDAuthApplResp resp) {
        Intent nextIntent = new Intent();
        Bundle bundle = new Bundle();
        // A response mode of 0 takes the requested mode, as on the nia route, and the switch below
        // dispatches on the result.
        if (resp.getAuthData().getMode() == 0) {
            resp.getAuthData().setMode(requestContent.getMode());
        }
        // The request's operation type always becomes the auth scene, replacing whatever the
        // server returned. The mode 66 branch below routes on this value.
        resp.getAuthData().setAuthScene(requestContent.getOperationType());

        if (resp.getAuthorizInfo() == null) {
            resp.setAuthData(new IDAuthApplResp.AuthDataBean());
        }
        // Without ID info in the response, all four ID fields come from the request. With ID info,
        // each field is merged separately. Example: a response with an empty name and a non-empty
        // ID number keeps its own ID number and takes the request's name.
        if (resp.getIdInfo() == null) {
            IdInfoEntity idInfoEntity = new IdInfoEntity();
            idInfoEntity.setFullName(requestContent.getFullName());
            idInfoEntity.setIdNum(requestContent.getIdNum());
            idInfoEntity.setIdStartDate(requestContent.getIdStartDate());
            idInfoEntity.setIdEndDate(requestContent.getIdEndDate());
            resp.setIdInfo(idInfoEntity);
        } else {
            String fullName = resp.getIdInfo().getFullName();
            String idNum = resp.getIdInfo().getIdNum();
            String idStartDate = resp.getIdInfo().getIdStartDate();
            String idEndDate = resp.getIdInfo().getIdEndDate();
            // 返回字段为空时使用传入的值
            resp.getIdInfo().setFullName(TextUtils.isEmpty(fullName) ? requestContent.getFullName() : fullName);
            resp.getIdInfo().setIdNum(TextUtils.isEmpty(idNum) ? requestContent.getIdNum() : idNum);
            resp.getIdInfo().setIdStartDate(TextUtils.isEmpty(idStartDate) ? requestContent.getIdStartDate() : idStartDate);
            resp.getIdInfo().setIdEndDate(TextUtils.isEmpty(idEndDate) ? requestContent.getIdEndDate() : idEndDate);
        }
        switch (resp.getAuthData().getMode()) {
            case 16:
            case 64:
                // Modes 16 and 64 post the completed response as auth data. In lite mode the
                // result goes to both channels: 10000 on status 0, otherwise the server's status
                // and message. Outside lite mode, Auth64ResultActivity gets the four auth64Result
                // extras. The page finishes after either.
                AuthApi.postIdAuthData(this, resp, null, null, new ResultCallback() {
                    @Override
                    public void onSuccess(Object resp, String method, int statusCode) {
                        // Here resp is the callback's own parameter, which shadows the method's
                        // resp.
                        IDAuthDataResp idAuthDataResp = (IDAuthDataResp) resp;
                        LoadingHelper.release();

                        AuthEntryActivity activity = AuthEntryActivity.this;
                        String certToken = requestContent.getCertToken();
                        String resStr = idAuthDataResp != null ? idAuthDataResp.getResStr() : null;
                        String retMessage = idAuthDataResp != null ? idAuthDataResp.getRetMessage() : null;

                        if (SdkConfig.isLiteMode()) {
                            if (statusCode == 0) {
                                AuthUtils.sendAuthResult(certToken, 10000);
                                AuthUtils.sendNiaAuthResult(certToken, 10000);
                            } else {
                                AuthUtils.sendAuthResultWithMessage(certToken, statusCode, retMessage);
                                AuthUtils.sendNiaAuthResultWithMessage(certToken, statusCode, retMessage);
                            }
                        } else {
                            Intent intent = new Intent(activity, Auth64ResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("auth64ResultCertToken", certToken);
                            bundle.putString("auth64ResultResStr", resStr);
                            bundle.putInt("auth64ResultRetCode", statusCode);
                            bundle.putString("auth64ResultRetMsg", retMessage);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }

                        activity.finish();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A failed data post reports 10004 on the auth channel only.
                        LoadingHelper.release();
                        AuthUtils.sendAuthResult(requestContent.getCertToken(), 10004);
                        AuthEntryActivity.this.finish();
                    }
                });
                break;
            // Mode 18 always opens Auth66Activity with the response as JSON under "idAuthAppResp".
            // The instanceof test is false, so NBSGsonInstrumentation.toJson does the serializing.
            case 18: {
                LoadingHelper.release();
                Gson gson = new Gson();
                bundle.putString("idAuthAppResp", !(gson instanceof Gson) ? gson.toJson(resp) : NBSGsonInstrumentation.toJson(gson, resp));
                nextIntent.setClass(this, Auth66Activity.class);
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                finish();
                break;
            }
            // Mode 66 chooses the next page by auth scene. Example: OPERATION_INPUT_TAKE_PHOTO
            // opens Auth66PhotoActivity with the normal transition, while an empty scene or
            // OPERATION_INPUT_LIVENESS opens Auth66Activity with no animation.
            case 66: {
                LoadingHelper.release();
                boolean animateTransition = true;
                Gson gson = new Gson();
                bundle.putString("idAuthAppResp", !(gson instanceof Gson) ? gson.toJson(resp) : NBSGsonInstrumentation.toJson(gson, resp));
                if (TextUtils.isEmpty(resp.getAuthData().getAuthScene())
                        || AuthRequestContent.OPERATION_INPUT_LIVENESS.equals(resp.getAuthData().getAuthScene())) {
                    nextIntent.setClass(this, Auth66Activity.class);
                    animateTransition = false;
                } else if (AuthRequestContent.OPERATION_INPUT_TAKE_PHOTO.equals(resp.getAuthData().getAuthScene())) {
                    nextIntent.setClass(this, Auth66PhotoActivity.class);
                } else if (AuthRequestContent.OPERATION_DECODE_TAKE_PHOTO.equals(resp.getAuthData().getAuthScene())) {
                    nextIntent.setClass(this, Auth66DecAndPhotoActivity.class);
                }
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                // overridePendingTransition takes effect only right after startActivity or finish,
                // which is why it sits between the two calls.
                if (!animateTransition) {
                    // 去掉切换动画
                    overridePendingTransition(0, 0);
                }
                finish();
                break;
            }
            default:
                LoadingHelper.release();
                // Other modes report 4102 on the auth channel, with the cert token from the
                // response's authorizInfo.
                AuthUtils.sendAuthResult(resp.getAuthorizInfo().getCertToken(), 4102);
                finish();
                break;
        }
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
        // Reports the stop to the NBS state monitor before the framework call. onStart's
        // activityStarted call is its counterpart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * A Handler used only through post(). Its default constructor binds it to the looper of the
     * creating thread, and handleMessage ignores every message, since this class only posts
     * runnables. Being static, it holds no reference to the activity, though the runnables posted
     * to it do.
     */
    protected static final class UiHandler extends Handler {

        @Override
        public final void handleMessage(Message msg) {

        }
    }

}
