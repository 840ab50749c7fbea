/*
 * Coordinates the certificate-validity page, caching the form values across several asynchronous
 * steps. requestNext stores the inputs and queries the agreement; the agreement result makes the
 * view either start certification or ask for consent. A passed Zhima check or a CTID token leads
 * to openSmsActivity, which sends the cached values to the SMS confirmation page. The Zhima path
 * chains requestCheckNameAndIdFit, cert-info success, URL request and the Ali dialog. Results from
 * the SMS page and the image picker end this page with result code 255.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.imps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.ICtrlDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.IModelDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.datevalidity.define.IViewDateValidity;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.KXRZPeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps.SmsConfirmActivity;
import cn.com.talvonia.servyouzhuhai.comon.certification.CTIDCertUtil;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertParamBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertResultBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AliCertURLBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.DateUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

public class CtrlDateValidityImp extends SYBaseController implements ICtrlDateValidity {

    /**
     * Cached form values, set by requestNext or startZhimaRequest; checkData fills any still-empty
     * ones from the view.
     */
    private String name;
    private String id;
    private String countryCode;
    private String mobile;
    private String expireDate;
    private String bornDate;
    private String certIdType;
    private String dateStartRequest;
    private String sex;
    /**
     * Kept so requestZhimaUrlSuccess can pass bizNo to the Ali dialog.
     */
    private AliCertParamBean aliParams;
    /**
     * Set by startZhimaRequest and reused for the URL request and the dialog; stays "" until then.
     */
    private String bizCode = "";
    /**
     * Non-null only after a Zhima result whose passed field is "true"; requestNext then skips the
     * agreement query and goes straight to SMS.
     */
    private AliCertResultBean result;
    private String facePic;
    /**
     * Set on CTID success; openSmsActivity overwrites it with its argument, so a call with null
     * clears it.
     */
    private String certTokenCTID;


    private IModelDateValidity mModel;
    /**
     * Held weakly so the controller does not keep the view alive.
     */
    private WeakReference<IViewDateValidity> mView;

    public String getFacePic() {
        return facePic;
    }

    public CtrlDateValidityImp(IViewDateValidity iView) {
        mView = new WeakReference<>(iView);
        // The model gets this controller so it can report results back through the
        // ICtrlDateValidity callbacks.
        mModel = new ModelDateValidityImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        DateValidityBean filterFirstBean;
        // The extra may be a DateValidityBean, a String or anything else; each case yields a
        // non-null bean for initView.
        Serializable s = bundle.getSerializable("ACTIVITY_INTENT_TRANS_FIRST");
        if (s instanceof DateValidityBean) {
            filterFirstBean = (DateValidityBean) s;
        } else if (s instanceof String) {
            // Some callers put the expiry alone, as a String.
            filterFirstBean = new DateValidityBean();
            filterFirstBean.zjyxqz = (String) s;
        } else {
            filterFirstBean = new DateValidityBean();
        }
        mView.get().initView(filterFirstBean);

    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // 10016: 可信认证图片选择页返回；255: 通用结束结果码
        if (requestCode == 10016 && resultCode == Activity.RESULT_OK) {
            mView.get().finishActivity(AcFinishBean.obtain().addResultCode(255));
        } else if (requestCode == 1 && resultCode == 255) {
            if (mView != null && mView.get() != null) {

                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(255));
            }
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM) {
            if (mView != null && mView.get() != null) {
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(255));
            }
        }


    }

    /**
     * Returns true only if name, id, expiry and sex are non-empty, plus birth date when required.
     * Mobile is fetched but never checked. Example: name "A" with an empty id sets flag false, so
     * the birth-date check is skipped and the result is false.
     */
    private boolean checkData() {
        boolean flag = true;
        if (mView != null && mView.get() != null) {
            if (StringUtil.isEmpty(name)) {
                name = mView.get().getViewData(IViewDateValidity.TAG_NAME);
            }
            if (StringUtil.isEmpty(this.id)) {
                id = mView.get().getViewData(IViewDateValidity.TAG_ID);
            }
            if (StringUtil.isEmpty(mobile)) {
                mobile = mView.get().getViewData(IViewDateValidity.TAG_MOBILE);
            }
            if (StringUtil.isEmpty(expireDate)) {
                expireDate = mView.get().getViewData(IViewDateValidity.TAG_EXPIRE);

            }
            if (StringUtil.isEmpty(bornDate)) {
                bornDate = mView.get().getViewData(IViewDateValidity.TAG_BORN);

            }
            if (StringUtil.isEmpty(sex)) {
                sex = mView.get().getViewData(IViewDateValidity.TAG_SEX);

            }
        }
        if (StringUtil.isEmpty(name)) {
            flag = false;
        }
        if (StringUtil.isEmpty(this.id)) {
            flag = false;
        }
        if (StringUtil.isEmpty(expireDate)) {
            flag = false;
        }
        // 出生日期仅在前面校验通过且页面要求时才校验
        if (flag && mView.get().isVerifyBirthDay()) {
            if (StringUtil.isEmpty(bornDate)) {
                flag = false;
            }
        }
        if (StringUtil.isEmpty(sex)) {
            flag = false;
        }
        return flag;
    }


    @Override
    public void certWithCTID(Activity activity, String certType) {
        // Builds the person from the cached fields with an empty mobile; the certType argument is
        // used here but not stored in certIdType.
        CTIDCertUtil ctidCertUtil = new CTIDCertUtil(activity, UserInfoManager.getInstance().onGetTCG());
        ctidCertUtil.startCert(true, new PeopleDetailBean(name, id, certType, expireDate, bornDate, sex, ""),
                new CTIDCertUtil.CTIDCertListener() {
                    @Override
                    public void certSuccess(String token, CertCTIDResultBean certCTIDResultBean) {
                        certTokenCTID = token;
                        mView.get().showEditTextsEnnable();
                        openSmsActivity(certTokenCTID);
                    }
                });

    }


    /**
     * Two shortcuts go straight to SMS without touching the cached fields. One is a CTID cert type
     * with a stored token; the other is a passed Zhima result. Otherwise the arguments are cached
     * (isRead is not used) and the agreement query starts.
     */
    @Override
    public void requestNext(Context context, String name, String id, String certIdType, String countryCode, String mobile, String dateStart, String endDate, String bornDate
            , String sex, boolean isRead) {
        if (CertificateUtil.isCertTypeWithCTID(certIdType) && !StringUtil.isEmpty(certTokenCTID)) {
            openSmsActivity(certTokenCTID);
            return;
        }
        if (result != null) {
            openSmsActivity(null);
            return;
        }
        this.name = name;
        this.id = id;
        this.certIdType = certIdType;
        this.countryCode = countryCode;
        this.mobile = mobile;
        this.expireDate = endDate;
        this.bornDate = bornDate;
        this.sex = sex;
        dateStartRequest = dateStart;
        queryAgreement();
    }


    private void queryAgreement() {
        // Loading stays on until queryAgreementSuccess or a failure callback hides it.
        mView.get().iShowLoading(true);
        mModel.queryAgreement();
    }

    @Override
    public boolean checkInputContent(boolean isCheckStartDate, String name, String id, String phone, String dateStart, String expire, String sex, boolean isRead) {

        if (StringUtil.isEmpty(name)) {
            ToastTools.showToast("请输入用户名");
            return false;
        }
        if (StringUtil.isEmpty(id)) {
            ToastTools.showToast("请输入有效的身份证号码");
            return false;
        }
        // The phone must be exactly 11 characters, so "1380013800" (10 characters) is rejected.
        if (StringUtil.isEmpty(phone) || phone.length() != 11) {
            ToastTools.showToast("请输入有效的手机号码");
            return false;
        }

        try {


            // 有效期止判空
            if (StringUtil.isEmpty(expire)) {
                ToastTools.showToast("请选择有效期");
                return false;
            }


            // An expiry earlier than the current time is rejected. A parse error from DateUtil
            // lands in the catch below, which shows a generic validity message.
            if (DateUtil.getDateByDateFormat(expire).getTime() < System.currentTimeMillis()) {
                ToastTools.showToast("请选择正确的证件有效期止");
                return false;
            }


            if (isCheckStartDate) {
                // 有效期起判空
                if (StringUtil.isEmpty(dateStart)) {
                    ToastTools.showToast("请选择证件有效期起");
                    return false;
                }

                // 有效期起大于有效期止
                if (DateUtil.getDateByDateFormat(dateStart).getTime() > DateUtil.getDateByDateFormat(expire).getTime()) {
                    ToastTools.showToast("证件有效期起不能大于有效期止");
                    return false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast("请选择正确的证件有效期");
            return false;
        }
        if (StringUtil.isEmpty(sex)) {
            ToastTools.showToast("请选择性别");
            return false;
        }
        // The agreement is checked last and reported through a dialog rather than a toast.
        if (!isRead) {
            mView.get().showFailureDialog("请勾选实名认证协议");
            return false;
        }

        return true;
    }


    private void openSmsActivity(String certTokenCTID) {
        // checkData must pass before navigating; a failure shows a generic toast and opens
        // nothing.
        boolean isSuccess = checkData();
        if (!isSuccess) {
            ToastTools.showToast("数据发生错误");
            return;
        }
        this.certTokenCTID = certTokenCTID;
        PeopleDetailBean detail = new PeopleDetailBean(name, id, certIdType, expireDate, bornDate, sex, mobile);

        detail.zjyxqq = dateStartRequest;
        detail.countryCode = countryCode;
        Bundle bundle = new Bundle();
        // The SMS page receives the SMS type, the CTID token (may be null) and the person detail
        // under these three keys.
        bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", IViewSmsConfirm.SMSTYPE_CERT_CTID_UPDATE);
        bundle.putString("ACTIVITY_INTENT_TRANS_FOUR", certTokenCTID);
        bundle.putSerializable("ACTIVITY_INTENT_TRANS_SECOND", detail);


        // Request code 1 lets iStartParserResult finish this page when the SMS page returns 255.
        mView.get().openActivity(AcSwitchBean.obtain()
                .addActivity(SmsConfirmActivity.class).addBundle(bundle).addRequestCode(1));
    }


    @Override
    public void requestFailure(String msg) {
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
    }


    @Override
    public void requestZhimaResult() {
        mView.get().iShowLoading(true);
        mModel.requestZhimaResult();
    }

    @Override
    public void requestZhimaResultSuccess(AliCertResultBean aliCertResultBean) {
        mView.get().iShowLoading(false);
        // passed is compared as text, so any value other than "true" or "false" only hides the
        // loading.
        if (aliCertResultBean.passed.equals("true")) {
            // 校验成功，设置输入框状态，进行下一步操作
            result = aliCertResultBean;
            mView.get().showEditTextsEnnable();
            openSmsActivity(null);

        } else if (aliCertResultBean.passed.equals("false")) {
            // 校验失败，提示失败原因或重新进行认证
            if (StringUtil.isNotEmpty(aliCertResultBean.failed_reason)) {
                // failed_reason is preferred over failed_reason_zmh. The one-argument
                // URLDecoder.decode uses the platform default charset. If both reasons are empty,
                // nothing is shown.
                String reason = URLDecoder.decode(aliCertResultBean.failed_reason);
                // An identity-mismatch message, or toSdk "Y", sends the user to the SDK retry
                // dialog instead of a plain failure dialog.
                if (reason.contains("您提供的身份信息与当前登录账户实名信息不一致")
                        || aliCertResultBean.toSdk.equals("Y")) {
                    mView.get().showGoSDKDialog("即将重新进行认证...");
                } else {

                    mView.get().showFailureDialog(reason);
                }
            } else if (StringUtil.isNotEmpty(aliCertResultBean.failed_reason_zmh)) {
                String reason = URLDecoder.decode(aliCertResultBean.failed_reason_zmh);
                if (reason.contains("您提供的身份信息与当前登录账户实名信息不一致")
                        || aliCertResultBean.toSdk.equals("Y")) {
                    mView.get().showGoSDKDialog("即将重新进行认证...");
                } else {
                    mView.get().showFailureDialog(reason);
                }
            }


        }
    }

    @Override
    public void requestZhimaResultFailure(String msg) {
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
    }


    @Override

    public void startZhimaRequest(String businessCode) {
        this.bizCode = businessCode;
        // Checks the cached id and name; the model's reply continues at
        // requestZhimaCertInfoSuccess or requestZhimaCertInfoFailure.
        mModel.requestCheckNameAndIdFit(businessCode, id, name);
    }

    @Override
    public void startZhimaRequest(String id, String name, String expireDate, String certType, String sex, String businessCode) {
        // certType is accepted but not stored; only id, name, expiry and sex are overwritten.
        this.id = id;
        this.name = name;
        this.expireDate = expireDate;
        this.sex = sex;
        startZhimaRequest(businessCode);
    }

    @Override
    public void queryAgreementSuccess(boolean signed) {
        mView.get().iShowLoading(false);
        // Signed users go straight to certification; unsigned users first see the agreement
        // dialog, whose save leads to saveAgreementSuccess.
        if (signed) {
            mView.get().startCert();
        } else {
            mView.get().showAgreementDialog();
        }

    }

    @Override
    public void saveAgreementSuccess() {
        mView.get().startCert();
    }


    @Override
    public void requestKXCertUpdate(String facePic) {
        // facePic is kept so openCertImagePickerActivity can pass it on later.
        this.facePic = facePic;
        mView.get().iShowLoading(true);
        PeopleDetailBean peopleDetailBean = new PeopleDetailBean(name, id, certIdType, expireDate, bornDate, sex, mobile);
        peopleDetailBean.facePic = facePic;
        peopleDetailBean.countryCode = countryCode;
        mModel.requestUpdateCert(peopleDetailBean, "kxrz", null, null);
    }

    @Override
    public void requestKXCertSuccess() {
        mView.get().iShowLoading(false);
        mView.get().requestKXCertSuccess();
    }

    @Override
    public void requestKXCertFailure(String msg) {
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog(msg);
    }

    @Override
    public void openCertImagePickerActivity() {
        if (mView.get() == null) {
            return;
        }
        KXRZPeopleDetailBean kxrzPeopleDetailBean = new KXRZPeopleDetailBean();
        kxrzPeopleDetailBean.zjhm = id;
        kxrzPeopleDetailBean.zjlx = certIdType;
        kxrzPeopleDetailBean.rxzp = facePic;
        // The picker receives its data through the static KXUtil.bean, so this must be set before
        // the activity starts.
        KXUtil.bean = kxrzPeopleDetailBean;

        // The view is cast to Activity, so it must be one; request code 10016 is matched in
        // iStartParserResult.
        ImagePickerActivity.startKXCert((Activity) mView.get(), 10016);
    }


    @Override
    public void requestZhimaCertInfoSuccess(AliCertParamBean aliParams) {
        // A null reply goes to the failure path. Otherwise loading stays on until the URL request
        // ends.
        if (aliParams == null) {
            requestZhimaCertInfoFailure("获取芝麻信用信息失败");
            mView.get().iShowLoading(false);
        } else {
            this.aliParams = aliParams;
            // bizCode here is the value stored by startZhimaRequest.
            mModel.requestZhimaUrlInfo(aliParams.bizNo, bizCode);
        }
    }

    @Override
    public void requestZhimaCertInfoFailure(String msg) {
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
    }


    @Override
    public void requestZhimaUrlSuccess(AliCertURLBean bean) {

        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        // A null bean only hides loading and shows nothing.
        if (bean != null) {
            mView.get().ShowAliDialog(bizCode, aliParams.bizNo, bean.invokeUrl);
        }
    }

    @Override
    public void requestZhimaUrlFailure(String msg) {
        if (mView == null || mView.get() == null) {
            return;
        }
        mView.get().iShowLoading(false);
        mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
    }


}
