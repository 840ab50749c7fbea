/*
 * Handles scanned links to a real-name certification page. It checks login and the locally stored
 * identity, sends the scan to the server and decrypts the reply. Depending on flags in the reply,
 * it then shows a face-recognition agreement, asks for face verification, or reports at once if
 * verification was recent. fit registers on EventBus so a login started here replays doAction
 * through postLogin. This object is the network listener, and taxBaseActivity, scanString and
 * certUserInfoBean carry state between callbacks, so doAction must run before any of them.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.login.imps.LoginActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.ScanUserInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.scanmanager.interceptor.define.IScanInterceptor;
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DialogUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.example.servyouappzhuhai.R;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 扫描实名认证二维码拦截，校验登录用户后进行动态实名认证。
 */
public class ScanForCertInterceptor extends AbsNetResultListener implements IScanInterceptor {
    private static String HTTP = "http://";
    private static String HTTPS = "https://";
    /**
     * fit needs both of these substrings somewhere in an http(s) URL; their position in it is not
     * checked.
     */
    private final String scanCertPath = "static/djsl";
    private final String scanCertMarker = "hhid";
    /**
     * Set in doAction by casting the passed Context, so that Context must be a TaxBaseActivity;
     * the later callbacks use it for dialogs and the loading view.
     */
    private TaxBaseActivity taxBaseActivity;
    /**
     * Marks the scan lookup, whose reply onNetSuccess parses; the SmResult report reply only hides
     * the loading view there.
     */
    private final String ScanTag = "ScanTag";
    private final String SmResult = "SmResult";
    /**
     * Kept so postLogin can replay doAction with the same scanned text after login.
     */
    private String scanString = "";
    /**
     * First entry of the decrypted reply body; startFlushFaceCert reads it, and it is sent back as
     * JSON in the result report.
     */
    private ScanUserInfoBean certUserInfoBean;
    /**
     * Sent as sourceClass to LoginActivity and matched in postLogin to recognise a login this
     * interceptor started.
     */
    private String TAG = "ScanForCertInterceptor";

    @Override
    public boolean fit(String content) {
        try {
            if (content.startsWith(HTTP) || content.startsWith(HTTPS)) {
                String urlAdress = content;
                // For example, an https URL whose path holds static/djsl and whose query holds
                // hhid=1 matches; a URL lacking either substring does not.
                if (urlAdress.contains(scanCertPath) && urlAdress.contains(scanCertMarker)){
                    // A match subscribes this instance so postLogin can receive the login event.
                    // It is unregistered when doAction finds a logged-in user, when doAction
                    // fails, or in postLogin.
                    EventBus.getDefault().register(this);//注册
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void doAction(Context mContext, String content) {
        try {
            // If the context is not a TaxBaseActivity, the cast throws and the catch below handles
            // it.
            taxBaseActivity = (TaxBaseActivity) mContext;
            this.scanString = content;
            //1.登入判断
            if (!UserInfoManager.getInstance().onGetLoginStatus()) {
                // While not logged in, the instance stays registered. The positive button opens
                // LoginActivity tagged with TAG, and postLogin picks up the result.
                TalvoniaAlertDialog alertDialog = new TalvoniaAlertDialog(taxBaseActivity,
                        TalvoniaAlertDialog.CONFIRM);
                alertDialog.setContent("用户未登录，请先登录并与电局登录用户信息保持一致").setConfrimText("确定").setCancelText("取消")
                        .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        Bundle bundle = new Bundle();
                        bundle.putString("sourceClass", TAG);
                        Intent intent = new Intent(taxBaseActivity, LoginActivity.class);
                        intent.putExtras(bundle);
                        taxBaseActivity.startActivity(intent);
                    }
                })
                        .show();
            } else {
                // Already logged in, so the login event is no longer needed.
                EventBus.getDefault().unregister(this);
                //2.校验本地缓存的实名信息
                CertRole role = LocalStorageUtil.getCertRole();

                boolean hasCertNumber = false;//是否实名
                boolean isSupportedCertType = false; // 证件类型
                // Both flags stay false when no role is stored, which leads to the high-risk
                // warning dialog below.
                if (role != null) {
                    CertRole certRole = LocalStorageUtil.getCertRole();
                    hasCertNumber = !TextUtils.isEmpty(certRole.getZjhm());
                    // 证件类型是身份证或支持CTID认证的证件,true
                    isSupportedCertType = CertificateUtil.isIdentityCard(certRole.getZjlx()) || CertificateUtil.isCertTypeWithCTID(certRole.getZjlx());
                }
                // The lookup is sent only when the stored role has an ID number and its type is an
                // identity card or a CTID-capable type.
                if (hasCertNumber && isSupportedCertType) {
                    taxBaseActivity.iShowLoading(true);
                    HashMap<String, String> params = new HashMap<>();
                    // The whole scanned string goes into a JSON object under the key "param". The
                    // reply arrives in onNetSuccess under ScanTag.
                    params.put("param", content);
                    NetMethods.requestGetScanCertResult(ScanTag, JsonUtil.getJsonStringByGson(params), this);
                } else {
                    new TalvoniaAlertDialog(mContext,
                            TalvoniaAlertDialog.ERROR)
                            .setContent(mContext.getString(R.string.cert_warning_gaofengxian))//内容
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().unregister(this);
            // taxBaseActivity equals mContext only when the cast succeeded, so showFailureDialog
            // can use it; otherwise the error dialog is built on mContext directly.
            if (taxBaseActivity == mContext) {
                showFailureDialog("");
            } else {
                new TalvoniaAlertDialog(mContext, TalvoniaAlertDialog.ERROR).setContent("服务异常，请稍后再试").show();
            }
        }
    }


    @Override
    protected void onNetSuccess(String tag, Object result) {
        // Loading is hidden for every reply tag, including the SmResult report, which needs
        // nothing further.
        if (taxBaseActivity != null){
            taxBaseActivity.iShowLoading(false);
        }
        if (tag.equals(ScanTag)){
            String msg = "";
            if (result != null) {
                DefaultAES defaultAES = new DefaultAES();
                // The reply is a hex string decrypted with a fixed key and then parsed as
                // ScanRequestBean.
                String decrypt = defaultAES.decryptHex((String) result, "0123456789ABCDEF");
                ScanRequestBean bean = (ScanRequestBean) JsonUtil.getClazzByGson(decrypt, ScanRequestBean.class);
                // msg stays empty, so a null bean reaches showFailureDialog with an empty message
                // and its default text is shown.
                if (bean != null && bean.isSuccess()) {
                    if (bean.body != null && bean.body.size() > 0){
                        certUserInfoBean = bean.body.get(0);
                        if(certUserInfoBean != null){
                            //3.是否是登入用户信息
                            if(!TextUtils.equals(UserInfoManager.getInstance().getName() ,certUserInfoBean.getXm())){
                                new TalvoniaAlertDialog(taxBaseActivity,
                                        TalvoniaAlertDialog.TIP)
                                        .setContent("您当前登录的用户信息与电局登录的用户信息不一致，请保持一致后再进行扫描二维码。")
                                        .setConfrimText("确定")//确定按钮文案
                                        .show();
                            }else{
                                //4.未签署刷脸协议时先弹出协议
                                if (TextUtils.equals("N", certUserInfoBean.getSfyqsmxy())) {
                                    AgreementUtil.showSecondaryCertFlushFaceAgreementDialog(taxBaseActivity, new AgreementUtil.SaveFaceAgreementCallBack() {
                                        @Override
                                        public void showLoading(boolean show) {
                                            taxBaseActivity.iShowLoading(show);
                                        }

                                        @Override
                                        public void success() {
                                            startFlushFaceCert();
                                        }

                                        @Override
                                        public void failure(String msg) {
                                            showFailureDialog(msg);
                                        }

                                        @Override
                                        public void disAgree() {
                                            DialogUtil.showTip(taxBaseActivity, "尊敬的纳税人、缴费人，该业务需要刷脸验证方可线上办理。如您不同意《人脸识别服务协议》，可持有效身份证件前往办税服务厅现场办理。", "确定");
                                        }
                                    });
                                } else if (TextUtils.equals("Y", certUserInfoBean.getXyfx())) {
                                    faceCert();
                                }else{
                                    //5.是否在60分钟以内通过认证，根据本地记录的认证时间
                                    if(!(LocalStorageUtil.getAliCertTime() == 0) && System.currentTimeMillis() - LocalStorageUtil.getAliCertTime() <= 60 * 60 * 1000){
                                        String jsonStringByGson = JsonUtil.getJsonStringByGson(certUserInfoBean);
                                        NetMethods.requestScanResult(SmResult,jsonStringByGson,this);
                                    }else{
                                        faceCert();
                                    }
                                }
                            }
                        } else{
                            showFailureDialog("获取信息失败");
                        }
                    }else{
                        showFailureDialog("获取信息失败");
                    }
                } else {
                    showFailureDialog(bean != null ? bean.message : msg);
                }
            }else {
                // A null result is treated as a failure with an empty message code and handled
                // through onNetFailure.
                NetException e = new NetException("", "");
                onNetFailure(tag,e);
            }
        }
    }

    /**
     * Asks the user to confirm dynamic verification: "Yes" starts startFlushFaceCert and "No" only
     * closes the dialog. Does nothing if no activity was captured.
     */
    private void faceCert() {
        if (null != taxBaseActivity) {
            final TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(taxBaseActivity, TalvoniaAlertDialog.CONFIRM);
            dialog.setContent("您好，根据税收实名制管理及纳税信用管理的相关规定，您办理该业务需要进行动态实名认证，是否进行动态实名认证？").setConfrimText("是").setCancelText("否")
                    .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                        @Override
                        public void onClickPositive() {
                            startFlushFaceCert();
                        }
                    })
                    .setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
                        @Override
                        public void onClickNegtive() {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void startFlushFaceCert() {
        // Runs only when the logged-in user's ID type supports CTID; for other types it returns
        // without any feedback.
        if (CertificateUtil.isCertTypeWithCTID(UserUtil.getZJLXdm())) {
            CertRole certRole = null;
            if (LocalStorageUtil.getCertRole()!= null){
                certRole = LocalStorageUtil.getCertRole();
            }
            CTIDCertUtil mCtidCertUtil = new CTIDCertUtil(taxBaseActivity, UserInfoManager.getInstance().onGetTCG());
            // The person combines the reply's name and ID number with the logged-in user's ID
            // type, validity date and birth date, plus the gender from the stored role or an empty
            // string.
            PeopleDetailBean peopleDetailBean = new PeopleDetailBean(certUserInfoBean.getXm(),
                    certUserInfoBean.getSfzjhm(),
                    UserUtil.getZJLXdm(),
                    UserUtil.getZjyxqz(),
                    UserUtil.getCsrq(),
                    certRole !=null? certRole.getXb() : "",
                    "");
            // gndm from the reply is passed to the CTID flow. The listener handles only success,
            // which reports the reply bean under SmResult.
            mCtidCertUtil.startCert(peopleDetailBean, true, certUserInfoBean.getGndm(), new CTIDCertUtil.CTIDCertListener() {
                @Override
                public void certSuccess(String tradeNo, CertCTIDResultBean resultBean) {
                   // The reply bean is changed in place before serializing, so the report carries
                   // the user's own ID type.
                   certUserInfoBean.setZjlx(UserUtil.getZJLXdm());//证件类型替换为当前用户的证件类型
                   String jsonStringByGson = JsonUtil.getJsonStringByGson(certUserInfoBean);
                   NetMethods.requestScanResult(SmResult, jsonStringByGson, ScanForCertInterceptor.this);
                }
            });
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException netException) {
        // Used for both request tags and for the null-result case in onNetSuccess.
        showFailureDialog(NetMessage.getMessage(netException.getMsgCode()));
    }

    /**
     * Hides the loading view and shows an error dialog, with the fallback text when msg is empty.
     * Does nothing before doAction has captured an activity.
     */
    private void showFailureDialog(String msg){
        if (taxBaseActivity != null){
            taxBaseActivity.iShowLoading(false);
            new TalvoniaAlertDialog(taxBaseActivity,
                    TalvoniaAlertDialog.ERROR)
                    .setContent(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg).show();
        }
    }

    /**
     * 登录后续操作eventbus
     * @param sourceClass 跳转activity类：TAG
     */
    @Subscriber(tag = "LOGIN_WITH_SOURCE")
    private void postLogin(String sourceClass) {
        // Replays doAction only for logins started from this class. The replay runs 500 ms later
        // on the current thread's looper, using the activity and text saved by the first doAction.
        if (TextUtils.equals(TAG, sourceClass)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doAction(taxBaseActivity, scanString);
                }
            }, 500);
        }
        // Unregisters for any sourceClass, so a login from elsewhere also ends the wait for this
        // scan.
        EventBus.getDefault().unregister(this);
    }

}
