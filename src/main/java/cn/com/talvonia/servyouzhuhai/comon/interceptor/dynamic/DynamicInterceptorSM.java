/*
 * Gates every click action (fit accepts all of them) behind a server-side secondary certification
 * check. doAction stores the clicked bean, the context and the gndm value in fields and sends the
 * request. iResultSuccess or iResultFailure later reads those fields, so a later doAction replaces
 * what a pending response will use. Depending on the response, the click resumes through
 * DynamicClickManager.nextAction, an error is shown, or face verification runs first, sometimes
 * after an agreement dialog.
 */
package cn.com.talvonia.servyouzhuhai.comon.interceptor.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.SecondaryCertBean;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.tools.AgreementUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.DialogUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.cn.talvonia.taxtemplatebase.dynamic.DynamicClickManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicInterceptorSM extends IDynamicInterceptor implements INetResultListener {
    private DynamicLayoutContentBean dynamicLayoutContentBean;
    private Context context;
    private SecondaryCertBean.Body secondaryCertBody;
    private String gndm;

    public DynamicInterceptorSM(int interceptorPriority) {
        super(interceptorPriority);
    }

    @Override
    public boolean fit(String actionInfo) {
        return true;
    }

    @Override
    public String getKey(String actionInfo, String key){
        // Returns null when actionInfo is missing, not JSON or lacks the key, because getString
        // throws on a missing key.
        if (actionInfo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(actionInfo);
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        try {
            // gndm comes from the bean's extraInfo JSON and is null when it is absent.
            // startFlushFaceCert later passes it to CTIDCertUtil.startCert.
            gndm = getKey(bean.getExtraInfo(), "gndm");
            dynamicLayoutContentBean = bean;
            this.context = context;
            JSONObject json = new JSONObject();
            json.put("itemId", bean.getItemID());
            // sfsldl is "0" for a certified user whose cert type uses the face, and "1" for any
            // other certified user. It stays null when the user is not certified, and org.json's
            // put with a null value leaves the key out of the request body.
            String sfsldl = null;
            if(UserInfoManager.getInstance().onGetCertStatus()){
                if(UserInfoManager.getInstance().isCertTypeWithFace()){
                    sfsldl = "0";
                }else{
                    sfsldl = "1";
                }
            }
            json.put("sfsldl", sfsldl);
            // The cast requires an Activity context. Otherwise the ClassCastException is caught
            // below, and no loading dialog or request happens.
            DialogUtil.showLoading((Activity) context,true);
            // The tag must equal the one iResultSuccess checks, or the response is ignored. This
            // instance receives the callbacks.
            NetMethods.secondaryCert("SECONDARY_CERT", json.toString(), UserInfoManager.getInstance().onGetTCG(),this );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even if the request could not be sent. From here, the click resumes only
        // through nextAction in the callbacks.
        return true;
    }

    @Override
    public void iResultStart(String tag) {

    }

    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        // Loading is hidden before the tag check, so it closes for any response.
        DialogUtil.showLoading((Activity) context,false);
        if (TextUtils.equals("SECONDARY_CERT", tag)) {
            // A missing result, or one that is not a SecondaryCertBean, leaves the click stopped
            // with no message.
            if(null != response && null != response.getResult() && response.getResult() instanceof SecondaryCertBean){
                SecondaryCertBean secondaryCertBean = (SecondaryCertBean) response.getResult();
                if(secondaryCertBean.body != null && !secondaryCertBean.body.isEmpty()){
                    // Only the first body entry decides the outcome.
                    secondaryCertBody = secondaryCertBean.body.get(0);
                    // cllx "0" resumes the click, "1" shows alertMsg, and "2" leads to face
                    // verification. Any other value stops silently.
                    if (TextUtils.equals("0", secondaryCertBody.cllx)) {
                        //允许访问
                        DynamicClickManager.getInstance().nextAction(context, dynamicLayoutContentBean);
                    }else if(TextUtils.equals("1", secondaryCertBody.cllx)){
                        //不允许访问
                        DialogUtil.showError(context, secondaryCertBody.alertMsg);
                    }else if(TextUtils.equals("2", secondaryCertBody.cllx)){
                        // "N" means the face-recognition agreement has not been accepted.
                        // Accepting it starts face verification, and declining shows a tip and
                        // stops. Any other value goes straight to the yes/no dialog.
                        if(TextUtils.equals("N", secondaryCertBody.sfyqsmxy)){
                            //弹出实名协议
                            AgreementUtil.showSecondaryCertFlushFaceAgreementDialog(context,  new AgreementUtil.SaveFaceAgreementCallBack() {
                                @Override
                                public void showLoading(boolean show) {
                                    DialogUtil.showLoading((Activity) context,show);
                                }

                                @Override
                                public void success() {
                                    startFlushFaceCert();
                                }

                                @Override
                                public void failure(String errorMsg) {
                                    DialogUtil.showError(context, errorMsg);
                                }

                                @Override
                                public void disAgree() {
                                    DialogUtil.showTip(DynamicInterceptorSM.this.context,
                                            "尊敬的纳税人、缴费人，该业务需要刷脸验证方可线上办理。如您不同意《人脸识别服务协议》，可持有效身份证件前往办税服务厅现场办理。",
                                            "确定");
                                }
                            });
                            return;
                        }else{
                            showFaceDialog(secondaryCertBody);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the positive button starts verification. "否" just closes the dialog, so the click is
     * not resumed.
     */
    private void showFaceDialog(SecondaryCertBean.Body body){
        new TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM)
                .setContent(body.alertMsg)
                .setConfrimText("是")
                .setCancelText("否")
                .setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        startFlushFaceCert();
                    }
                }).show();
    }

    /**
     * Runs only when the user's document type supports CTID certification. For other types nothing
     * happens, and the click is not resumed.
     */
    private void startFlushFaceCert(){
        if (CertificateUtil.isCertTypeWithCTID(UserUtil.getZJLXdm())) {
            CertRole tempRole = null;
            if (LocalStorageUtil.getCertRole() != null) {
                tempRole = LocalStorageUtil.getCertRole();
            }
            CTIDCertUtil ctidCertUtil = new CTIDCertUtil((Activity) context, UserInfoManager.getInstance().onGetTCG());
            // The gender comes from the locally stored cert role and falls back to "" when none is
            // stored.
            PeopleDetailBean bean = new PeopleDetailBean(UserInfoManager.getInstance().getName(),
                    UserInfoManager.getInstance().getCardIdNumber(),
                    UserUtil.getZJLXdm(),
                    UserUtil.getZjyxqz(),
                    UserUtil.getCsrq(),
                    tempRole != null ? tempRole.getXb() : "",
                    "");
            // On success the saved bean continues down the click chain. This listener has no
            // failure branch.
            ctidCertUtil.startCert(bean, true, gndm, new CTIDCertUtil.CTIDCertListener() {
                @Override
                public void certSuccess(String tag, CertCTIDResultBean result) {
                    DynamicClickManager.getInstance().nextAction(context, dynamicLayoutContentBean);
                }
            });
        }
    }

    @Override
    public void iResultFailure(NetException e, String tag) {
        // A failed request hides loading and shows the error message. The click is not resumed.
        DialogUtil.showLoading((Activity) context,false);
        DialogUtil.showError(context, e.getMsgInfo());
    }
}
