/*
 * Runs the certificate-holder step of real-name verification. It checks the entered certificate
 * data and looks up whether the certificate number is already bound to another account. It then
 * sends the user down one of three paths: a server-side certification check, a CTID certification,
 * or a Zhima check using the Ali* beans. The CTID and Zhima paths end by opening the SMS
 * confirmation screen. The model reports back through the request*Success and request*Failure
 * callbacks, which hide loading and show dialogs on the weakly held view. Person fields are set by
 * requestNext or startZhimaRequest and read later by checkData, queryAgreementSuccess and the
 * Zhima calls, so those setters must run first.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.ICtrlPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.IModelPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.define.IViewPeopleDetail;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmUserInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestUserInfoByCardNum;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.DateUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;

public class CtrlPeopleDetailImp extends SYBaseController implements ICtrlPeopleDetail {
    /**
     * Held weakly so a closed screen can be collected. The failure callbacks and
     * requestCertConfirmSuccess check it for null before use, but several other methods call
     * mView.get() directly.
     */
    WeakReference<IViewPeopleDetail> mView;
    IModelPeopleDetail mModel;
    private long openTime;
    /**
     * Last confirm flag passed to requestCertConfirmSuccess; iStartParserResult reads it to decide
     * whether the SMS result closes this screen.
     */
    private boolean isConfirm;
    /**
     * Non-null only after a Zhima result with passed equal to "true"; from then on requestNext
     * skips straight to the SMS screen.
     */
    private AliCertResultBean result;
    /**
     * Set in requestZhimaCertInfoSuccess; requestZhimaUrlSuccess reads its bizNo, so the URL step
     * must follow a successful cert-info step.
     */
    private AliCertParamBean aliParams;
    /**
     * Empty until startZhimaRequest stores the code that is then sent with the Zhima URL request.
     */
    private String bizCode = "";
    private String id;
    private String name;
    private String certIdType;
    private String expireDate;
    private String bornDate;
    private String sex;
    private String countryCode;
    /**
     * Copied only on the default path of requestNext; queryAgreementSuccess reads it to choose the
     * face flow or requestCertConfirm.
     */
    private boolean isOpenKxrz;//是否开启活体认证

    public CtrlPeopleDetailImp(IViewPeopleDetail view) {
        mView = new WeakReference<>(view);
        // The model is given this controller so it can call the request* callbacks below.
        mModel = new ModelPeopleDetailImp(this);
        openTime = System.currentTimeMillis();
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // Request code 1 is the SMS screen opened by openSmsActivity; its 0xff result closes this
        // screen with 0xff as well. ACTIVITY_RESULT_CODE_SMS_CONFIRM closes it only if the last confirm response had
        // confirm set to true.
        if (requestCode == 1 && resultCode == 0xff) {//实名认证
            if (mView != null && mView.get() != null)
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(0xff));
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM) {
            if (isConfirm && mView != null && mView.get() != null)
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(0xff));
        }
    }

    /**
     * Set by a successful CTID certification. A non-empty value lets requestNext reopen the SMS
     * screen without certifying again.
     */
    private String certTokenCTID;

    private void openSmsActivity(String certTokenCTID) {
        // If any required field is still missing after checkData fills it from the view, only the
        // error toast is shown and the stored token is left unchanged.
        if (checkData()) {
            // Stored even when null, so a Zhima pass that calls this with null clears any earlier
            // CTID token.
            this.certTokenCTID = certTokenCTID;
            Bundle bundle = new Bundle();
            PeopleDetailBean bean = new PeopleDetailBean(name, id, certIdType, expireDate, bornDate, sex, "");
            bean.countryCode = countryCode;
            // FIRST marks the verification mode, SMSTYPE_CERT_CTID here and SMSTYPE_CERT in
            // requestCertConfirmSuccess. FOUR carries the CTID token, which is null on the Zhima
            // path.
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_CERT_CTID);//用于标记是通过什么验证方式来认证的
            bundle.putString("ACTIVITY_INTENT_TRANS_FOUR", certTokenCTID);
            bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND", bean);
            // Request code 1 is the value iStartParserResult matches to close this screen on a
            // 0xff result.
            mView.get().openActivity(AcSwitchBean.obtain().addActivity(SmsConfirmActivity.class).addBundle(bundle).addRequestCode(1));
        } else {
            ToastTools.showToast("数据发生错误");
        }
    }

    /**
     * Fills only fields that are still empty, so values already set by the CTID, Zhima or default
     * path win over what is on screen.
     */
    private boolean checkData() {
        // When the view is gone, nothing is filled in, and the check below runs on the stored
        // fields alone.
        if (mView != null && mView.get() != null) {
            if (StringUtil.isEmpty(name)) {
                name = mView.get().getViewData(IViewPeopleDetail.TAG_NAME);
            }
            if (StringUtil.isEmpty(id)) {
                id = mView.get().getViewData(IViewPeopleDetail.TAG_ID);
            }
            if (StringUtil.isEmpty(expireDate)) {
                expireDate = mView.get().getViewData(IViewPeopleDetail.TAG_EXPIRE);
            }
            if (StringUtil.isEmpty(bornDate)) {
                bornDate = mView.get().getViewData(IViewPeopleDetail.TAG_BORN);
            }
            if (StringUtil.isEmpty(sex)) {
                sex = mView.get().getViewData(IViewPeopleDetail.TAG_SEX);
            }
        }
        // Birth date is required only when the view asks for it. Example: name, id, expiry and sex
        // set, bornDate empty and isVerifyBirthDay false gives true.
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(id) || StringUtil.isEmpty(expireDate) || (mView.get().isVerifyBirthDay() && StringUtil.isEmpty(bornDate)) || StringUtil.isEmpty(sex)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void certWithCTID(Activity activity, String certType) {
        // Certification runs on the stored fields, with certType taken from the argument; the
        // certIdType field is not updated. Only the success callback is handled here.
        CTIDCertUtil ctidUtil = new CTIDCertUtil(activity, UserInfoManager.getInstance().onGetTCG());
        ctidUtil.startCert(true, new PeopleDetailBean(name, id, certType, expireDate, bornDate, sex, ""), new CTIDCertUtil.CTIDCertListener() {
            @Override
            public void certSuccess(String certToken, CertCTIDResultBean cctidBean) {
                certTokenCTID = certToken;
                mView.get().showEditTextsEnnable();
                openSmsActivity(certTokenCTID);
            }
        });
    }

    @Override
    public void requestNext(Context context, boolean isOpenKxrz, String name, String id, String certIdType, String countryCode, String expireDate, String bornDate, String sex) {
        if (CertificateUtil.isCertTypeWithCTID(certIdType) && !StringUtil.isEmpty(certTokenCTID)) {//使用CTID方式认证，token存在不为空
            openSmsActivity(certTokenCTID);
        } else if (result != null) {//使用芝麻信用的，result存在不为空
            openSmsActivity(null);
        } else {//没使用，走默认流程
            this.isOpenKxrz = isOpenKxrz;
            this.name = name;
            this.id = id;
            this.certIdType = certIdType;
            this.countryCode = countryCode;
            this.expireDate = expireDate;
            this.bornDate = bornDate;
            this.sex = sex;
            queryAgreement();
        }
    }

    @Override
    public boolean checkInputContent(boolean needCheckStartDate, String certType, String name, String certNum, String expireStart, String expireEnd, String bornDate, String sex, boolean agreement) {
        if (StringUtil.isEmpty(name)) {
            ToastTools.showToast("请输入用户名");
            return false;
        }
        if (StringUtil.isEmpty(certNum)) {
            ToastTools.showToast("请输入证件号码");
            return false;
        }
        // The number format is checked against the selected certificate type; the hint for that
        // type is shown as a dialog rather than a toast.
        if (!CertificateUtil.checkCertTypeValidity(certType, certNum)) {
            mView.get().iShowDialog(CertificateUtil.getCheckFailHint(TaxBaseApplication.app, certType));
            return false;
        }
        if (StringUtil.isEmpty(expireEnd)) {
            ToastTools.showToast("请选择证件有效期止");
            return false;
        }
        if (needCheckStartDate) {
            if (StringUtil.isEmpty(expireStart)) {
                ToastTools.showToast("请选择证件有效期起");
                return false;
            } else {
                if (DateUtil.getDateByDateFormat(expireStart).getTime() > DateUtil.getDateByDateFormat(expireEnd).getTime()) {
                    ToastTools.showToast("证件有效期起不能大于有效期止");
                    return false;
                }
            }
        }
        // Only the birth-date checks sit inside this try; an exception there returns false without
        // any message.
        try {
            if (mView.get().isVerifyBirthDay()) {
                if (StringUtil.isEmpty(bornDate)) {
                    ToastTools.showToast("请选择出生日期");
                    return false;
                }
                if (DateUtil.getDateByDateFormat(bornDate).getTime() > System.currentTimeMillis()) {
                    ToastTools.showToast("出生日期必须小于当前系统时间");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (StringUtil.isEmpty(sex)) {
            ToastTools.showToast("请选择性别");
            return false;
        }
        // Checked last, so the agreement dialog appears only once every field is valid.
        if (!agreement) {
            mView.get().showFailureDialog("请勾选实名认证协议");
            return false;
        }
        return true;
    }

    @Override
    public void requestCertConfirm(String certNum, String certType) {
        String yhid = "";
        new RequestUserInfoByCardNum(yhid, certNum).setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String tag, Object data) {
                if (data != null) {//null为首次注册用户
                    String nowUserId = UserInfoManager.getInstance().getUserID();//当前用户id
                    ConfirmUserInfo confirmUserInfo = (ConfirmUserInfo) data;
                    // TextUtils.equals treats two nulls as equal. Example: a returned yhid "A"
                    // with a current id "B" shows the bound-elsewhere dialog, while "A" and "A"
                    // continue.
                    if (confirmUserInfo != null && !TextUtils.equals(confirmUserInfo.yhid, nowUserId)) {//不为空 且 当前用户id与返回值不一致 则弹出提示窗
                        mView.get().showFailureDialog("当前证件信息已被其他用户" + (TextUtils.isEmpty(confirmUserInfo.yhm) ? "" : confirmUserInfo.yhm) + "所绑定，请重新输入");
                        return;
                    }
                }
                // Loading stays visible until the model reports back through a callback that hides
                // it.
                mView.get().iShowLoading(true);
                // The analytics event is sent only on this path, not in requestCertConfirmOnly.
                MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_authentication");
                HashMap<String, String> extParam = new HashMap<>();
                extParam.put("bzbs", "Y");
                int i = (int) (System.currentTimeMillis() - openTime) / 1000;
                mModel.requestCheckCertification(certNum, certType);
            }

            @Override
            public void onFailure(String tag, Object msg) {
                // The failure payload is cast to String and shown as the dialog text.
                mView.get().showFailureDialog((String) msg);
            }
        }).startRequest();
    }

    @Override
    public void requestCertConfirmOnly(String certNum, String certType) {
        // Same binding check as requestCertConfirm, but it sends no analytics event and calls the
        // model's requestCheckCertificationOnly.
        String yhid = "";
        new RequestUserInfoByCardNum(yhid, certNum).setOnResponseListener(new RequestBase.OnResponseListener() {
            @Override
            public void onSuccess(String tag, Object data) {
                if (data != null) {//null为首次注册用户
                    String nowUserId = UserInfoManager.getInstance().getUserID();//当前用户id
                    ConfirmUserInfo confirmUserInfo = (ConfirmUserInfo) data;
                    if (confirmUserInfo != null && !TextUtils.equals(confirmUserInfo.yhid, nowUserId)) {//不为空 且 当前用户id与返回值不一致 则弹出提示窗
                        String yhm = "";
                        if (!TextUtils.isEmpty(confirmUserInfo.yhm)) {
                            yhm = confirmUserInfo.yhm;
                        }
                        mView.get().showFailureDialog("当前证件信息已被其他用户" + yhm + "所绑定，请重新输入");
                        return;
                    }
                }
                mView.get().iShowLoading(true);
                mModel.requestCheckCertificationOnly(certNum, certType);
            }

            @Override
            public void onFailure(String tag, Object msg) {
                mView.get().showFailureDialog((String) msg);
            }
        }).startRequest();
    }

    @Override
    public void requestZhimaResult() {
        // Loading is shown before the query; the Zhima result callbacks hide it.
        mView.get().iShowLoading(true);
        mModel.requestZhimaResult();
    }

    @Override
    public void requestCertConfirmSuccess(boolean confirm, ConfirmCertInfo data) {
        // If the view is gone, the confirm flag is not recorded.
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        Bundle bundle = new Bundle();
        // Recorded before the name and phone checks, so ACTIVITY_RESULT_CODE_SMS_CONFIRM sees it even when those
        // checks stop the flow.
        isConfirm = confirm;
        // When confirm is true, the name must pass the view's check. If logged in, the record's
        // phone must also equal the registered phone. Only then does the SMS screen open in
        // SMSTYPE_CERT mode with request code 0x901. When confirm is false, the view starts its
        // own certification.
        if (confirm) {
            if (!mView.get().checkPeopledetailName(data.xm))
                return;
            // The phone check applies only when logged in; both numbers are masked in the dialog
            // by getFormatedMobile.
            if (UserManager.getInstance().isLoginStatus() && !TextUtils.equals(data.sjhm, UserInfoManager.getInstance().getRegisterPhone())) {
                mView.get().showFailureDialog("已存在该证件的实名信息，实名信息预留的手机号码（" +  getFormatedMobile(data.sjhm)+ "）与当前账户的手机号码（" + getFormatedMobile(UserInfoManager.getInstance().getRegisterPhone()) + "）不一致，请先将当前账户的注册手机号码更新为实名手机号码。");
                return;
            }
            bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND", data);
            bundle.putBoolean("KEY_CERT_CONFIRMED", confirm);
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_CERT);
            // 0x901 is not matched by the request-code check in iStartParserResult, so this screen
            // reacts only if the SMS result code is ACTIVITY_RESULT_CODE_SMS_CONFIRM.
            mView.get().openActivity(AcSwitchBean.obtain().addActivity(SmsConfirmActivity.class).addBundle(bundle).addRequestCode(0x901));
        } else {
            mView.get().startCert();
        }

    }

    //这里加个掩码显示  只要前3和后4位
    private String getFormatedMobile(String data){
        String mobile = "";
        // Only 11-character values are masked. Example: "13812345678" becomes "138****5678". Null,
        // empty or other lengths are returned unchanged.
        if(TextUtils.isEmpty(data)||data.length()!=11){
            mobile = data;
        }else{
            String prifix = StringUtil.subLeft(data, 3);//取前三位
            String suffix = StringUtil.subRight(data, 4);//取后四位
            mobile = prifix + "****" + suffix;
        }
        return mobile;
    }

    @Override
    public void requestFailure(String message) {
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        // Fallback text used when the model gives no message; requestFailure and the Zhima failure
        // callbacks below share this pattern.
        String msg = "服务异常，请稍后再试";
        // A non-empty message is shown as is.
        msg = StringUtil.isEmpty(message) ? msg : message;
        mView.get().showFailureDialog(msg);
    }

    @Override
    public void requestZhimaCertInfoSuccess(AliCertParamBean bean) {
        // bizNo from the returned params and the stored bizCode drive the URL request; a null bean
        // is routed to the failure handler with a fixed message.
        if (bean != null) {
            aliParams = bean;
            mModel.requestZhimaUrlInfo(bean.bizNo, bizCode);
        } else {
            requestZhimaCertInfoFailure("认证失败");
            mView.get().iShowLoading(false);
        }
    }

    @Override
    public void requestZhimaCertInfoFailure(String error) {
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        String msg = "服务异常，请稍后再试";
        msg = StringUtil.isEmpty(error) ? msg : error;
        mView.get().showFailureDialog(msg);
    }

    @Override
    public void requestZhimaUrlSuccess(AliCertURLBean bean) {
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        // A null bean only hides loading; no dialog is shown.
        if (bean != null) {
            mView.get().ShowAliDialog(bizCode, aliParams.bizNo, bean.invokeUrl);
        }
    }

    @Override
    public void requestZhimaUrlFailure(String error) {
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        String msg = "服务异常，请稍后再试";
        msg = StringUtil.isEmpty(error) ? msg : error;
        mView.get().showFailureDialog(msg);
    }

    @Override
    public void requestZhimaResultSuccess(AliCertResultBean bean) {
        mView.get().iShowLoading(false);
        // passed is compared as text. A value other than "true" or "false" only hides loading.
        if (bean.passed.equals("true")) {//认证成功
            // Kept so a later requestNext goes straight to the SMS screen.
            result = bean;
            mView.get().showEditTextsEnnable();
            openSmsActivity(null);
        } else if (bean.passed.equals("false")) {//认证失败
            // failed_reason is used in preference to failed_reason_zmh. Either is URL-decoded, and
            // if both are empty nothing is shown.
            if (StringUtil.isNotEmpty(bean.failed_reason)) {//认证失败
                String decode = URLDecoder.decode(bean.failed_reason);
                // The re-verify dialog is shown when the decoded reason says the supplied identity
                // does not match the logged-in account's real-name record, or when toSdk is "Y".
                // Any other reason is shown as is.
                if (decode.contains("您提供的身份信息与当前登录账户实名信息不一致") || bean.toSdk.equals("Y")) {
                    mView.get().showGoSDKDialog("即将重新进行认证...");
                } else {
                    //当其他情况的时候
                    mView.get().showFailureDialog(decode);
                }
            } else if (StringUtil.isNotEmpty(bean.failed_reason_zmh)) {//认证失败
                String decode = URLDecoder.decode(bean.failed_reason_zmh);
                if (decode.contains("您提供的身份信息与当前登录账户实名信息不一致") || bean.toSdk.equals("Y")) {
                    mView.get().showGoSDKDialog("即将重新进行认证...");
                } else {
                    //当其他情况的时候
                    mView.get().showFailureDialog(decode);
                }
            }
        }
    }

    @Override
    public void requestZhimaResultFailure(String error) {
        if (mView == null || mView.get() == null) return;
        mView.get().iShowLoading(false);
        String msg = "服务异常，请稍后再试";
        msg = StringUtil.isEmpty(error) ? msg : error;
        mView.get().showFailureDialog(msg);
    }

    @Override
    public void startZhimaRequest(String bizCode) {
        // The Zhima flow begins with the model checking the stored id and name against each other;
        // bizCode is kept for the later URL request.
        this.bizCode = bizCode;
        mModel.requestCheckNameAndIdFit(bizCode, id, name);
    }

    @Override
    //带入证件信息后发起芝麻认证
    public void startZhimaRequest(String id, String name, String cardexpire, String birthday, String sex, String bizCode) {
        // Overwrites the stored person fields before delegating. certIdType and countryCode keep
        // their earlier values.
        this.id = id;
        this.name = name;
        this.expireDate = cardexpire;
        this.bornDate = birthday;
        this.sex = sex;
        startZhimaRequest(bizCode);
    }

    @Override
    public void queryAgreementSuccess(boolean isAgreed) {
        mView.get().iShowLoading(false);
        // Relies on id and certIdType stored by requestNext's default path. When agreed,
        // isOpenKxrz chooses the view's face flow or requestCertConfirm; when not agreed, the
        // agreement dialog is shown.
        if (isAgreed) {
            if (isOpenKxrz) {
                mView.get().requestKXFlushFace();
            } else {
                requestCertConfirm(id, certIdType);
            }
        } else {
            mView.get().showAgreementDialog();
        }
    }

    @Override
    public void saveAgreementSuccess() {
        // Goes straight to requestCertConfirm with the stored id and type, without consulting
        // isOpenKxrz.
        requestCertConfirm(id, certIdType);
    }

    //查询协议
    private void queryAgreement() {
        // Loading is hidden again in queryAgreementSuccess.
        mView.get().iShowLoading(true);
        mModel.queryAgreement();
    }
}
