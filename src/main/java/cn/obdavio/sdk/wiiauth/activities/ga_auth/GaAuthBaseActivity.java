/*
 * Shared base for the ga_auth activities. It carries the auth data and cert token from intent
 * extras or saved state into a liveness check. After a successful check it posts an encrypted
 * request with the ID info, auth code and either a portrait or hackParam. The outcome either opens
 * a result page or, in lite mode, is sent straight back as a code. authDataBean and certTokenResp
 * must be filled by readExtras or onRestoreInstanceState before onAuthSuccess or showResult run,
 * since both dereference them. The success and failure flags that the request callback sets decide
 * which result code the exit and result buttons send.
 */
package cn.obdavio.sdk.wiiauth.activities.ga_auth;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import cn.obdavio.sdk.wiiauth.R;
import cn.obdavio.sdk.wiiauth.SdkConfig;
import cn.obdavio.sdk.wiiauth.SdkContext;
import cn.obdavio.sdk.wiiauth.base.LocationSettingsClickListener;
import cn.obdavio.sdk.wiiauth.base.BaseLvdtActivity;
import cn.obdavio.sdk.wiiauth.net.AuthApi;
import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.BaseGaAuthResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaAuthCheckCertTokenResp;
import cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth.GaAuthRequestAuthResp;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthDataBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth.GaAuthRequestAuthBean;
import cn.obdavio.sdk.wiiauth.net.callback.ResultCallback;
import cn.obdavio.sdk.wiiauth.page.AuthResultPage;
import cn.obdavio.sdk.wiiauth.page.LvdtFailPage;
import cn.obdavio.sdk.wiiauth.page.LvdtSuccPage;
import cn.obdavio.sdk.wiiauth.util.AuthUtils;
import cn.obdavio.sdk.wiiauth.util.DeviceUtils;
import cn.obdavio.sdk.wiiauth.widget.loading.helper.LoadingHelper;

import com.google.gson.Gson;

public abstract class GaAuthBaseActivity extends BaseLvdtActivity {

    /** 认证信息(身份信息 + 认证码) */
    protected GaAuthDataBean authDataBean;

    /** [通用]结果页按钮，发送认证结果并关闭页面 */
    protected View.OnClickListener resultButtonListener;

    /** [通用]退出整个认证流程 */
    protected View.OnClickListener exitClickListener;

    /** [通用]重新检查权限并继续 */
    protected View.OnClickListener permissionRetryListener;

    /** 是否认证成功，用于指示点击"确定"按钮发送认证结果 */
    protected boolean authSucceeded = false;

    /** 是否网络故障，用于指示点击"确定"按钮发送认证结果 */
    protected boolean networkFailed = false;

    /** 接口认证码验证 返回数据 */
    protected GaAuthCheckCertTokenResp certTokenResp;

    /** 认证令牌，接口传参需要 */
    protected String certToken = "";

    /**
     * Built on first use by any of the three fail-page methods, then reused with resetHintViews.
     */
    private LvdtFailPage failPage;

    @Override
    public final void readExtras(Bundle data) {
        // Returns early unless both extras are present, so all three fields keep their defaults in
        // that case.
        if (data == null || data.getParcelable("GaAuthCertTokenExtra") ==
                null || data.getParcelable("GaAuthIdInfoExtra") == null) return;

        authDataBean = data.getParcelable("GaAuthIdInfoExtra");
        certTokenResp = data.getParcelable("GaAuthCertTokenExtra");
        certToken = certTokenResp != null ? certTokenResp.getCertToken() : null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the keys that onSaveInstanceState writes, which differ from the intent-extra keys.
        certTokenResp = savedInstanceState.getParcelable("saveGaAuthCertTokenData");
        authDataBean = savedInstanceState.getParcelable("saveGaAuthIdInfoData");
        certToken = certTokenResp.getCertToken();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("saveGaAuthCertTokenData", certTokenResp);
        outState.putParcelable("saveGaAuthIdInfoData", authDataBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void loadData() {
        super.loadData();
        //判断oppo 与 vivo手机是否打开了GPS
        if (DeviceUtils.isVivoOppoOrMeizu()){
            // Runs only on devices matched by DeviceUtils.isVivoOppoOrMeizu. A null
            // LocationManager counts as GPS disabled.
            LocationManager locationManager = (LocationManager) SdkContext.appContext.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = (locationManager != null)
                    && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gpsEnabled){
                showDialog("\u5f53\u524d\u64cd\u4f5c\u9700\u8981\u5f00\u542fGPS\u6743\u9650\uff0c\u8bf7\u624b\u52a8\u5f00\u542fGPS\u529f\u80fd",
                        "\u53bb\u5f00\u542f", "\u5df2\u5f00\u542f", new LocationSettingsClickListener(this), true, true);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        // lite模式，隐藏标题栏
        if (SdkConfig.isLiteMode()) titleBar.setVisibility(View.GONE);

        // Picks the result code in this order: when authSucceeded, it sends defaultErrorCode, or
        // 10000 if that is 0; otherwise 10004 when networkFailed, otherwise 10005. For example,
        // after a network failure with no success, it sends 10004.
        this.exitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authSucceeded) {
                    if (defaultErrorCode == 0) AuthUtils.sendAuthResult(certToken, 10000);
                    else AuthUtils.sendAuthResult(certToken, defaultErrorCode);
                } else if (networkFailed) {
                    AuthUtils.sendAuthResult(certToken, 10004);
                } else {
                    AuthUtils.sendAuthResult(certToken, 10005);
                }
                finish();
            }
        };

        // Same mapping as exitClickListener but without the network branch, so a network failure
        // sends 10005 here.
        this.resultButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authSucceeded) {
                    if (defaultErrorCode == 0) AuthUtils.sendAuthResult(certToken, 10000);
                    else AuthUtils.sendAuthResult(certToken, defaultErrorCode);
                } else {
                    AuthUtils.sendAuthResult(certToken, 10005);
                }
                finish();
            }
        };

        this.permissionRetryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 再次检查权限、继续试一把
                String[] neededPermissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // On success it restarts the safety check; otherwise it reopens the fail page with
                // a permission message that uses this same listener, so each tap checks again.
                if (checkPermissions(neededPermissions)) startSafetyCheck();
                else showFailTips(getString(R.string.wa_init_sdk_fail_need_permission));
            }
        };

        // 监听返回操作，弹出退出认证流程对话框
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAuthFlow();
            }
        });

        // 隐藏更多设置按钮
        hideMoreButton();
    }

    @Override
    public final void onAuthSuccess(byte[] bestPhoto, byte[] videoFile, String hackParam) {
        // 父类回调
        super.onAuthSuccess(bestPhoto, videoFile, hackParam);

        LvdtSuccPage successPage = new LvdtSuccPage(this);
        successPage.setAvatar(bestPhoto);
        showPage(successPage);

        final GaAuthDataBean bean = authDataBean;
        // This local variable shadows the certToken field and is read again from certTokenResp, so
        // it needs that response to be non-null.
        final String certToken = certTokenResp.getCertToken();
        // 发送基础信息
        if (!"lansaTec".equals(SdkConfig.getLiveType())) {
            // 非云从，传入照片
            bean.setPortrait(Base64.encodeToString(bestPhoto, Base64.NO_WRAP));
        } else {
            // 云从，传入hackParam
            bean.setHackParam(hackParam);
        }
        // The loading overlay shown here is released at the start of both callback branches.
        showLoading(null);
        ResultCallback callback = new ResultCallback<GaAuthRequestAuthResp>() {
            @Override
            public void onSuccess(GaAuthRequestAuthResp data, String jsonStr, int authResult) {
                LoadingHelper.release();
                // authResult 10003 skips parsing and the result page, sends 10000 and finishes.
                if (authResult == 10003) {
                    // 直接发送结果并关闭页面
                    AuthUtils.sendAuthResult(certToken, 10000);
                    finish();
                    return;
                }

                // Parses the raw JSON a second time only to take the message that becomes
                // abortMessage.
                BaseGaAuthResp baseData = new Gson().fromJson(jsonStr, BaseGaAuthResp.class);
                abortMessage = baseData.getMsg();
                // 默认-1
                defaultErrorCode = data != null ? data.getAuthRes() : -1;
                // authSucceeded is set only when authResult is 0. defaultErrorCode comes
                // separately from data, so a success can still carry a nonzero code.
                if (authResult == 0) authSucceeded = true;
                showResult(data != null ? data.getResStr() : null);
            }

            @Override
            public void onFailure(Exception e) {
                LoadingHelper.release();
                // Set before the dialog opens so that its exitClickListener sends 10004, unless
                // authSucceeded is already true.
                networkFailed = true;
                showDialog(getString(R.string.wa_network_error), null, null, exitClickListener,
                        false, false);
            }
        };

        // Builds the request from the ID and code data, the cert token, SDK verify info and
        // collection info.
        GaAuthRequestAuthBean requestBean = new GaAuthRequestAuthBean();
        requestBean.setAuthData(bean);
        requestBean.setAuthorizInfo(new AuthorizInfoBean(certToken));
        requestBean.setSdkVerifInfo(new SdkVerifyInfoBean());
        requestBean.setCollectionInfo(AuthUtils.buildCollectionInfo());
        AuthApi.postEncrypted(this, "https://auth.example/v3/api/sdkauth", requestBean,
                GaAuthRequestAuthResp.class, callback);
    }

    @Override
    public final void showFailPage() {
        super.showFailPage();
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            // Clears hints left over from an earlier showing before the page is reused.
            failPage.resetHintViews();
        }

        // 设置重试按钮监听
        failPage.setBtnListener(permissionRetryListener);
        showPage(failPage);
    }

    @Override
    public final void showFailCode(int failCode) {
        super.showFailCode(failCode);
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }

        // Unlike showFailPage, this also puts the given fail code into the page's title hint.
        failPage.setTvTitleHint(failCode);

        // 设置重试按钮监听
        failPage.setBtnListener(permissionRetryListener);
        showPage(failPage);
    }

    @Override
    public final void showFailTips(String failTips) {
        // Calls the parent's showFailPage rather than showFailTips, then puts the tips text on the
        // shared fail page.
        super.showFailPage();
        if (failPage == null) {
            failPage = new LvdtFailPage(this);
        } else {
            failPage.resetHintViews();
        }

        // 设置错误原因
        failPage.setFailTips(failTips);
        // 设置重试按钮监听
        failPage.setBtnListener(permissionRetryListener);

        showPage(failPage);
    }

    protected final void showResult(String authRes) {
        // Read before the lite-mode branch, so certTokenResp must be non-null even in lite mode.
        int mode = certTokenResp.getMode();

        if (SdkConfig.isLiteMode()) {
            // In lite mode no page is shown. It sends 10000 on success, 10004 on network failure,
            // and otherwise defaultErrorCode together with abortMessage.
            if (authSucceeded) AuthUtils.sendAuthResult(certToken, 10000);
            else if (networkFailed) AuthUtils.sendAuthResult(certToken, 10004);
            else AuthUtils.sendAuthResultWithMessage(certToken, defaultErrorCode, abortMessage);
            finish();
            return;
        }

        AuthResultPage resultPage = new AuthResultPage(this);

        // 根据认证方式，展示相应的结果页面
        switch (mode) {
            // Modes 18 and 66 share setAuth66Result, and 31 and 79 share setAuth79Result. Any
            // other mode gets no mode-specific result text.
            case 18:
                resultPage.setAuth66Result(authRes);
                break;
            case 22:
                resultPage.setAuth22Result(authRes);
                break;
            case 66:
                resultPage.setAuth66Result(authRes);
                break;
            case 31:
            case 79:
                resultPage.setAuth79Result(authRes);
                break;
        }

        // 不成功时显示失败原因
        if (defaultErrorCode != 0) {
            // Also runs for the -1 that is set when the response data was null.
            resultPage.setAuthFailReason(abortMessage);
        }

        // 设置结果按钮监听
        resultPage.setBtnListener(resultButtonListener);
        switchPage(resultPage, true);
    }

    @Override
    public void onBackPressed() {
        // Every back press opens the exit dialog instead of closing the activity directly.
        exitAuthFlow();
    }

    protected final void exitAuthFlow() {
        // The dialog's button is exitClickListener, so confirming sends a result code and
        // finishes.
        showDialog(getString(R.string.wa_exit_auth_flow), null, null,
                exitClickListener, true, true);
    }
}
