/*
 * Handles QR codes whose text carries the keys qrcode_id, areaPrefix and interfaceCode. doAction
 * first requires a logged-in user. handleAction then splits the text into key/value pairs and
 * branches on interfaceCode. For "0002" it first checks the face-agreement status through
 * queryFlushFaceAgreement, then gets an app token from KXUtil and runs secondCertification, which
 * asks for location and phone-state permissions before calling the authentication SDK with the
 * current user's identity. For "0003" it gets a token and opens ScanKXLoginActivity with the
 * token, dqdm and qrcode id. The context is cast to Activity on these paths, so callers must pass
 * an Activity.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.activity.scannewlogin.imps.ScanKXLoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DialogUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.meltavan.yyyfb.depend.sdk.core.Callback;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.core.DependResult;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.view.toast.ToastTools;
import com.talvonia.permission.SmgPermission;

import org.json.JSONObject;

public class ScanKXInterceptor implements IScanInterceptor {
    @Override
    public boolean fit(String scanResult) {
        // Only checks that the three key names appear somewhere in the text; their values and the
        // pair layout are checked later in handleAction.
        return scanResult.contains("qrcode_id") &&
                scanResult.contains("areaPrefix") &&
                scanResult.contains("interfaceCode");
    }

    @Override
    public void doAction(Context context, String scanResult) {
        //判断用户是否登录
        boolean loginStatus = UserInfoManager.getInstance().onGetLoginStatus();
        if (!loginStatus) {
            // When no user is logged in, the dialog's confirm action opens LoginActivity. The scan
            // itself is not kept, so nothing here resumes it after login.
            new TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM)
                    .setContent("用户未登录，请先登录并与电局登录的用户信息保持一致再进行扫描二维码。")
                    .setConfrimText("确定")
                    .setCancelText("取消")
                    .setOnTalvoniaDialogClickListener(() -> context.startActivity(new Intent(context, LoginActivity.class)))
                    .show();
        } else {
            handleAction(context, scanResult);
        }
    }

    private void handleAction(Context context, String scanResult) {
        // Expects a query-like string such as "qrcode_id=1&areaPrefix=a&interfaceCode=0002", which
        // splits into three segments; fewer than three segments ends the method silently.
        String[] param = scanResult.split("&");
        if (param.length < 3) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            for (String temp : param) {
                // The limit of 2 keeps any further '=' in the value, so "a=b=c" gives key "a" and
                // value "b=c". A segment without '=' throws at item[1]; the catch ends the loop,
                // so later pairs are never added.
                String[] item = temp.split("=", 2);
                params.put(item[0], item[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // optString yields "" for an absent key, which the check below treats as missing.
        String qrcode_id = params.optString("qrcode_id");
        String areaPrefix = params.optString("areaPrefix");
        String interfaceCode = params.optString("interfaceCode");

        if (TextUtils.isEmpty(qrcode_id) ||
                TextUtils.isEmpty(areaPrefix) ||
                TextUtils.isEmpty(interfaceCode)) {
            return;
        }

        // Any other interfaceCode value matches no case and does nothing.
        switch (interfaceCode) {
            case "0002":
                // Chains two asynchronous steps: the agreement check must succeed before a token
                // is requested, and the token is needed before certification starts.
                queryFlushFaceAgreement(context, () -> KXUtil.getToken((Activity) context, appToken -> secondCertification(context, qrcode_id, appToken)));
                break;
            case "0003":
                KXUtil.getToken((Activity) context, appToken -> {
                    Intent intent = new Intent(context, ScanKXLoginActivity.class);
                    // dqdm is optional and is passed as "" when the scan lacks it.
                    String dqdm = params.optString("dqdm", "");
                    intent.putExtra("token", appToken);
                    intent.putExtra("dqdm", dqdm);
                    intent.putExtra("qrCodeId", qrcode_id);
                    context.startActivity(intent);
                });
                break;
        }
    }

    /**
     * 查询刷脸授权协议
     *
     * @param context
     */
    private void queryFlushFaceAgreement(final Context context, final AgreementResultCallBack callBack) {
        // The loading dialog is shown before the request and hidden in both network outcomes.
        DialogUtil.showLoading((Activity) context, true);
        NetMethods.queryAgreement("03", null, "QUERY_AGREEMENT", new AbsNetResultListener() {
            @Override
            protected void onNetSuccess(String requestType, Object info) {
                DialogUtil.showLoading((Activity) context, false);
                // A response that is not an AgreementBean ends here with no callback and no
                // message.
                if (info instanceof AgreementBean) {
                    AgreementBean bean = (AgreementBean) info;
                    if (bean.isSuccess()) {
                        // A non-empty body means the callback runs at once. An empty or null body
                        // shows the agreement dialog first, and the callback runs only after a
                        // successful save.
                        boolean hasFlag = bean.body != null && !bean.body.isEmpty();
                        if (hasFlag) {
                            callBack.callBack();
                        } else {
                            AgreementUtil.showFlushFaceAgreementDialog(context, new AgreementUtil.SaveFaceAgreementCallBack() {

                                @Override
                                public void showLoading(boolean isShow) {
                                    DialogUtil.showLoading((Activity) context, isShow);
                                }

                                @Override
                                public void success() {
                                    callBack.callBack();
                                }

                                @Override
                                public void failure(String message) {
                                    ToastTools.showToast(message);
                                }

                                // Declining leaves the flow stopped: the callback is not run and
                                // no message is shown.
                                @Override
                                public void disAgree() {

                                }
                            });
                        }
                    } else {
                        ToastTools.showToast(bean.message);
                    }
                }
            }

            @Override
            protected void onNetFailure(String requestType, NetException e) {
                DialogUtil.showLoading((Activity) context, false);
                ToastTools.showToast(e.getMsgInfo());
            }
        });
    }

    /**
     * Continuation that is run once the face agreement is either already on record or has just
     * been saved.
     */
    public interface AgreementResultCallBack {
        void callBack();
    }

    private void secondCertification(Context context, String qrcode_id, String token) {
        // Certification runs only after all three permissions are granted; no denial handler is
        // set here.
        SmgPermission.with(context).runTime()
                .needRequestPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .onGranted(() -> {
                    SecondCertificationParam sparam = new SecondCertificationParam();
                    TaxCompanyBean mSelecteCompany = UserInfoManager.getInstance().onGetSelectedCompany();
                    // Without a selected company, creditCode stays at the param's default.
                    if (mSelecteCompany != null) {
                        sparam.creditCode = mSelecteCompany.getCompanyId();
                    }
                    sparam.appToken = token;
                    sparam.qrcode_id = qrcode_id;
                    String card_type = UserInfoManager.getInstance().onGetRole().getCardType();
                    String idCardNumber = UserInfoManager.getInstance().getCardIdNumber();
                    sparam.card_type = card_type;
                    sparam.id_card = idCardNumber;
                    sparam.full_name = UserInfoManager.getInstance().getName();
                    //国籍
                    sparam.nationality = CertificateUtil.getCountry(card_type, idCardNumber).getGjhdqszdm();
                    CredibleAuthSDK.getInstance().secondCertification(context, sparam, new Callback() {
                        @Override
                        public void onResponse(DependResult result) {
                            // A null result is reported as an error rather than ignored. Only code
                            // 0 counts as success; every other code shows result.msg.
                            if (result == null) {
                                DialogUtil.showError(context, String.format("认证失败，原因为：%s。", "认证结果为空"));
                                return;
                            }
                            if (result.code == 0) {
                                DialogUtil.showTip(context, "认证成功", "确定");
                            } else {
                                DialogUtil.showError(context, String.format("认证失败，原因为：%s。", result.msg));
                            }
                        }
                    });
                }).request();
    }
}
