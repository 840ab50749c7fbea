/*
 * Runs an SMS verification screen as the controller between a view, held through a weak reference,
 * and a model it creates itself. iStartParserBundle must run first: it picks the flow from a type
 * string in the launch bundle and sets mSmsType, the mobile number and the cert data that
 * requestSms and requestConfirm later branch on. requestSms asks for a code and requestConfirm
 * submits it. The model answers through the success and failure callbacks here, which update the
 * view, store cert data through UserInfoManager and LocalStorageUtil, or open the next activity.
 * Shared state carries the last mobile, the entered code, the attempt count and IDs returned by
 * the model.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.zhima.imgpicker.imps.ImagePickerActivity;
import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps.ForgetPasswordActivity;
import cn.com.talvonia.servyouzhuhai.activity.register.imps.RegisterActivity;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps.ResetPasswordActivity;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IModelSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IViewSmsConfirm;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.manager.TimeManager;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestRealNameInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.CheckUserInfoOperations;
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CtrlSmsConfirmImp extends SYBaseController implements ICtrlSmsConfirm {

    /**
     * Most callbacks check get() for null because a model response can arrive after the view has
     * been collected.
     */
    private WeakReference<IViewSmsConfirm> mView;
    private IModelSmsConfirm mModel;
    /**
     * Counts confirm submissions. Calls made while the count is 0, 1, 2 or 3 pass and raise it, so
     * the fifth call sees 4 > 3 and is refused. Only requestSmsFailure resets it to 0.
     */
    private int mMaxConfirm = 0;
    /**
     * Starts as "" so the equals checks in later methods still work when the bundle was null and
     * no type was set.
     */
    private String mSmsType = "";
    /**
     * Mobile used for the last code request. requestConfirm refuses to run while it is empty, and
     * requestSmsFailure clears it so that a new code must be requested.
     */
    private String mlastRequestMobile;
    private String mSmsCode;
    /**
     * Set by checkMobileUnique and passed along by requestConfirmSuccess for the register flow.
     */
    private String smscode_id;
    /**
     * Read from the bundle only in the SMSTYPE_CERT branch. The other cert branches pass its
     * default false to initnCertView.
     */
    private boolean isCertConfirm;
    private ConfirmCertInfo certInfo;
    private PeopleDetailBean certUpdateInfo;
    private String certTokenCTID;
    /**
     * Filled by requestLoginCertSmsSuccess and cleared on each new login-check send, so
     * requestConfirmSuccess cannot reuse a uuid from an earlier send.
     */
    private String loginCertSmsUuid = "";

    /**
     * Construction time in milliseconds, the base for the elapsed-second values in requestConfirm
     * and requestSaveCertInfoSuccess.
     */
    private long openTime;

    /**
     * Creates the model with this controller as its callback target, so model results come back
     * through the request*Success and request*Failure methods below.
     */
    public CtrlSmsConfirmImp(IViewSmsConfirm view) {
        mView = new WeakReference<>(view);
        mModel = new ModelSmsConfirmImp(this);
        openTime = System.currentTimeMillis();
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        boolean initSuccess = true;
        if (bundle != null) {
            // A missing type becomes "", which matches no known type and ends in the final else
            // branch that finishes the activity.
            String initType = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
            if (initType == null) {
                initType = "";
            }
            // Register, forget-password, unknown-type and missing-bundle paths all report false to
            // initView. Password reports false only when there is no role, and the phone-check and
            // cert paths keep true.
            if (initType.equals(IViewSmsConfirm.SMSTYPE_REGISTER)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_REGISTER;
                mView.get().initRegisterView();
                initSuccess = false;
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK;
                String phone = bundle.getString("ACTIVITY_INTENT_TRANS_SECOND");
                mView.get().initPhoneCheckView(phone);
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_CERT)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_CERT;
                // The flag decides where the mobile comes from: the serialized ConfirmCertInfo's
                // sjhm when true, the logged-in role's mobile when false. If the chosen source is
                // null, mlastRequestMobile stays unset.
                isCertConfirm = bundle.getBoolean("KEY_CERT_CONFIRMED");
                if (isCertConfirm) {
                    certInfo = (ConfirmCertInfo) bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                    if (certInfo != null)
                        mlastRequestMobile = certInfo.sjhm;
                } else {
                    if (UserInfoManager.getInstance().onGetRole() != null)
                        mlastRequestMobile = UserInfoManager.getInstance().onGetRole().getMobile();
                }
                mView.get().initnCertView(isCertConfirm, mlastRequestMobile);
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_PASSWORD)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_PASSWORD;
                if (UserInfoManager.getInstance().onGetRole() != null)
                    mView.get().initPasswordView(UserInfoManager.getInstance().onGetRole().getMobile());
                else initSuccess = false;
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_FORGET_PASSWORD)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_FORGET_PASSWORD;
                mView.get().initForgetPasswordView();
                initSuccess = false;
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_CERT_CTID)) {
                // The CTID flow reads certUpdateInfo from SECOND, an optional ConfirmCertInfo from
                // THREE and an optional token from FOUR. The token later goes to the save request
                // and to the image picker.
                mSmsType = IViewSmsConfirm.SMSTYPE_CERT_CTID;
                certUpdateInfo = (PeopleDetailBean) bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                if (bundle.containsKey("ACTIVITY_INTENT_TRANS_THREE")) {
                    certInfo = (ConfirmCertInfo) bundle.getSerializable("ACTIVITY_INTENT_TRANS_THREE");
                }
                if (bundle.containsKey("ACTIVITY_INTENT_TRANS_FOUR")) {
                    certTokenCTID = bundle.getString("ACTIVITY_INTENT_TRANS_FOUR", null);
                }
                // Both CTID flows take the mobile from UserInfoManager's register phone, not from
                // the bundle.
                mlastRequestMobile = UserInfoManager.getInstance().getRegisterPhone();
                mView.get().initnCertView(isCertConfirm, mlastRequestMobile);
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_CERT_CTID_UPDATE)) {
                mSmsType = IViewSmsConfirm.SMSTYPE_CERT_CTID_UPDATE;
                certUpdateInfo = (PeopleDetailBean) bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                if (bundle.containsKey("ACTIVITY_INTENT_TRANS_FOUR")) {
                    certTokenCTID = bundle.getString("ACTIVITY_INTENT_TRANS_FOUR", null);
                }
                mlastRequestMobile = UserInfoManager.getInstance().getRegisterPhone();
                mView.get().initnCertView(isCertConfirm, mlastRequestMobile);
            } else if (initType.equals(IViewSmsConfirm.SMSTYPE_CERT_CARD)) {
                // The card flow takes both the cert data and the mobile from the ConfirmCertInfo
                // in SECOND. requestConfirm then writes the code into that same object.
                mSmsType = IViewSmsConfirm.SMSTYPE_CERT_CARD;
                certInfo = (ConfirmCertInfo) bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                if (certInfo != null)
                    mlastRequestMobile = certInfo.sjhm;
                mView.get().initnCertView(isCertConfirm, mlastRequestMobile);
            } else {
                mView.get().finishActivity(AcFinishBean.obtain());
                initSuccess = false;
            }
        } else {
            initSuccess = false;
        }
        // Runs on every path, including right after finishActivity in the unknown-type branch.
        mView.get().initView(initSuccess);
    }

    @Override
    public void requestSms(String mobileNo) {
        // The countdown starts before any request is sent. The failure callbacks stop it through
        // finishCounting.
        mView.get().startCounting();
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_sms");
        this.mlastRequestMobile = mobileNo;
        // CTID requests go through the certification check, login-check requests use the newer
        // login cert SMS call, and all other types use requestSmsCode. The boolean passed there is
        // true only for register.
        if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_CERT_CTID)) {
            requestCheckCertification(mlastRequestMobile);
        } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)) {
            // Cleared before the send, so a confirm made before the new uuid arrives is refused in
            // requestConfirmSuccess.
            loginCertSmsUuid = "";
            mModel.requestLoginCertGetSmsNew(mlastRequestMobile);
        } else {
            mModel.requestSmsCode(mlastRequestMobile, mSmsType.equals(IViewSmsConfirm.SMSTYPE_REGISTER));
        }
    }

    @Override
    public void requestConfirm(String smsCode) {
        if (StringUtil.isEmpty(mlastRequestMobile)) {
            ToastTools.showToast(R.string.tip_sms_code_firstly);
            return;
        }
        if (mMaxConfirm > 3) {
            ToastTools.showToast("您短时间发送的验证次数过多");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("bzbs", "Y");
        // The cast applies to the long difference before the division. For example, 12,345 ms
        // becomes the int 12345, and 12345 / 1000 gives 12 seconds.
        int smsFinishTime = (int) (System.currentTimeMillis() - openTime) / 1000;

        mView.get().iShowLoading(true);
        // The count rises before dispatch, so a confirm that fails on the server still uses up one
        // of the attempts.
        mMaxConfirm++;
        mSmsCode = smsCode;
        if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_CERT_CTID)) {
            // Both CTID paths copy the current mobile into certUpdateInfo.sjhm and send the "ctid"
            // tag, the token and the code. Results return through the Zhima success and failure
            // callbacks.
            certUpdateInfo.sjhm = mlastRequestMobile;
            mModel.requestSaveCertZhima(certUpdateInfo, "ctid", certTokenCTID, mSmsCode);
        } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_CERT_CTID_UPDATE)) {
            certUpdateInfo.sjhm = mlastRequestMobile;
            mModel.requestUpdateCertZhima(certUpdateInfo, "ctid", certTokenCTID, mSmsCode);
        } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_CERT_CARD)) {
            // The code goes into certInfo.yzm. A non-blank smxxid chooses the update call, and a
            // blank one chooses the save call.
            certInfo.yzm = mSmsCode;
            if (StringUtil.isNotBlank(certInfo.smxxid)) {
                mModel.updateCertCardInfo(certInfo);
            } else {
                mModel.saveCertCardInfo(certInfo);
            }
        } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)) {
            // Login check makes no server call here. requestConfirmSuccess checks for a uuid from
            // the send step and hands the uuid and the code to the view.
            requestConfirmSuccess();
        } else {
            // Register, cert, password and forget-password codes are checked by the model, which
            // answers through requestConfirmSuccess or requestConfirmFailure.
            mModel.requestSmsConfirm(mlastRequestMobile, mSmsCode);
        }

    }

    @Override
    public void requestSmsSuccess() {
        // Only records a statistics event. The countdown started in requestSms keeps running.
        StatisticsUtil.onEvent("gd_smyzm_fs");
    }

    @Override
    public void requestSmsFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            // An empty server message is replaced with a fixed generic text. Clearing the mobile
            // and the count afterwards means the user must request a new code, and then gets four
            // fresh confirm attempts.
            mView.get().showFailureDialog(StringUtil.isEmpty(errorMsg) ? "服务异常，请稍后再试" : errorMsg);
            mlastRequestMobile = null;
            mMaxConfirm = 0;
            mView.get().finishCounting();
        }
    }

    @Override
    public void checkMobileUnique(String smscodeId) {
        this.smscode_id = smscodeId;
    }

    @Override
    public void requestLoginCertSmsSuccess(String uuid) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)) {
                // The uuid is kept only in login-check mode. Other flows ignore it.
                loginCertSmsUuid = uuid;
            }
        }
    }

    @Override
    public void requestConfirmSuccess() {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            Bundle bundle = new Bundle();
            // The bundle carries the verified mobile under FIRST to whichever screen opens next.
            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", mlastRequestMobile);
            if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_CERT)) {
                // A confirmed cert goes on to saving the cert info through the model instead of
                // closing the screen.
                if (isCertConfirm) {
                    requestSaveCertInfo();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", mlastRequestMobile);
                    // An unconfirmed cert returns to the caller with ACTIVITY_RESULT_CODE_SMS_CONFIRM and the verified
                    // mobile in the intent.
                    mView.get().finishActivity(AcFinishBean.obtain().addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_SMS_CONFIRM).addResultIntent(intent));
                }
            } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_REGISTER)) {
                // Registration first queries real-name records for the mobile before it opens the
                // register screen.
                openRegister(mlastRequestMobile, mSmsCode, smscode_id);
            } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_PASSWORD)) {
                // Password flows pass the code under SECOND and close the screens in front through
                // setCloseFront(true).
                bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", mSmsCode);
                mView.get().openActivity(AcSwitchBean.obtain().addActivity(ResetPasswordActivity.class)
                        .setCloseFront(true).addBundle(bundle));
            } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_FORGET_PASSWORD)) {
                bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", mSmsCode);
                mView.get().openActivity(AcSwitchBean.obtain().addActivity(ForgetPasswordActivity.class)
                        .setCloseFront(true).addBundle(bundle));
            } else if (mSmsType.equals(IViewSmsConfirm.SMSTYPE_LOGIN_PHONE_CHECK)) {
                mView.get().iShowLoading(false);
                // An empty uuid means no send has succeeded since the last clear in requestSms, so
                // the flow stops with a dialog.
                if (TextUtils.isEmpty(loginCertSmsUuid)) {
                    mView.get().showFailureDialog("您还没有获取短信验证码，请获取后再操作");
                    return;
                }
                // The cert type is stored as false before the view gets the uuid and the code.
                UserInfoManager.getInstance().onSaveCertType(false);
                mView.get().phoneCheckSuccess(loginCertSmsUuid, mSmsCode);
            }
        }
    }

    @Override
    public void requestConfirmFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showFailureDialog(errorMsg);
        }
    }

    @Override
    public void requestSaveCertInfo() {
        // Does nothing when certInfo or the view is missing. Otherwise it shows loading, logs an
        // event and hands certInfo to the model.
        if (mView != null && mView.get() != null && certInfo != null) {
            mView.get().iShowLoading(true);
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_cert_associate");
            HashMap str = new HashMap(1);
            str.put("bzbs", "Y");

            mModel.requestSaveCertInfo(certInfo);
        }
    }

    @Override
    public void requestSaveCertInfoSuccess() {
        // Uses certInfo, which requestSaveCertInfo checked for null before calling the model. The
        // cert is stored before the view check, so it is saved even if the view is gone.
        saveCertInfo(certInfo.xm, certInfo.zjhm, certInfo.rzjgid);

        MobclickAgent.onEvent(BaseApplication.app, "guangdong_cert_associate_success");
        HashMap str = new HashMap(1);
        str.put("bzbs", "Y");
        long openNow = System.currentTimeMillis();
        int time = (int) (openNow - openTime) / 1000;

        str = new HashMap(1);
        str.put("bzbs", "T");
        // Seconds since the people-detail open time kept by TimeManager, cast before the division
        // as in requestConfirm.
        int peopleDetailTime = (int) (openNow - TimeManager.getInstance().getOpenPeopleDetail()) / 1000;

        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showCertSuccessDialog("实名信息绑定成功");
        }
    }

    @Override
    public void requestSaveCertInfoFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showFailureDialog(StringUtil.isEmpty(errorMsg) ? "服务异常，请稍后再试" : errorMsg);
        }
    }

    @Override
    public void requestCheckCertification(String mobile) {
        // Called from requestSms for the CTID flow. A failure comes back through
        // iCheckCertificationeFailure, which stops the countdown.
        mModel.requestCheckCertification(mobile);
    }

    @Override
    public void iCheckCertificationeFailure(String msg) {
        if (mView != null && mView.get() != null) {
            mView.get().finishCounting();
            mView.get().showFailureDialog(StringUtil.isEmpty(msg) ? "服务异常，请稍后再试" : msg);
        }
    }

    @Override
    public void requestSaveCertInfoZhimaSuccess(String smxxid) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // An empty smxxid from the server falls back to the logged-in role's smxxid. It stays
            // empty if there is no role.
            if (StringUtil.isEmpty(smxxid)) {
                IRole role = UserInfoManager.getInstance().onGetRole();
                if (role != null) {
                    smxxid = role.getSmxxid();
                }
            }
            // Only present when the launch bundle had THREE. It merges csrq and zjlx into the
            // stored CertRole, or into a new one if none is stored.
            if (certInfo != null) {
                CertRole certRole;
                if (LocalStorageUtil.getCertRole() != null) {
                    certRole = LocalStorageUtil.getCertRole();
                } else {
                    certRole = new CertRole();
                }
                certRole.setCsrq(certInfo.csrq);
                certRole.setZjlx(certInfo.zjlx);
                LocalStorageUtil.setCertRole(certRole);
            }
            // Stores the name and ID number from certUpdateInfo, the object that was submitted,
            // not from certInfo.
            saveCertInfo(certUpdateInfo.xm, certUpdateInfo.zjhm, smxxid);
            mView.get().showZhimaCertSuccessDialog();
        }
    }

    @Override
    public void requestSaveCertInfoZhimaFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().finishCounting();
            mView.get().showFailureDialog(errorMsg);
        }
    }


    @Override
    public void requestUpdateCertInfoZhimaSuccess() {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // After a successful update, the stored date-validity flags are both set to false
            // before the dialog is shown.
            UserInfoManager.getInstance().onSaveDateValitity(false, false);
            mView.get().showZhimaCertUpdateSuccessDialog();
        }
    }

    @Override
    public void requestUpdateCertInfoZhimaFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().finishCounting();
            mView.get().showFailureDialog(errorMsg);
        }
    }

    @Override
    public void requestSaveCertCardSuccess(String smxxid) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // Uses the same smxxid fallback as the Zhima save. Here both the CertRole update and
            // saveCertInfo need certInfo, but the success dialog shows either way.
            if (StringUtil.isEmpty(smxxid)) {
                IRole role = UserInfoManager.getInstance().onGetRole();
                if (role != null) {
                    smxxid = role.getSmxxid();
                }
            }
            if (certInfo != null) {
                CertRole certRole;
                if (LocalStorageUtil.getCertRole() != null) {
                    certRole = LocalStorageUtil.getCertRole();
                } else {
                    certRole = new CertRole();
                }
                certRole.setCsrq(certInfo.csrq);
                certRole.setZjlx(certInfo.zjlx);
                LocalStorageUtil.setCertRole(certRole);
                saveCertInfo(certInfo.xm, certInfo.zjhm, smxxid);
            }
            mView.get().showCertSuccessDialog("实名信息绑定成功");
        }
    }

    @Override
    public void requestSaveCertCardFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().finishCounting();
            mView.get().showFailureDialog(errorMsg);
        }
    }


    @Override
    public void requestUpdateCertCardSuccess() {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // Card updates reset the same date-validity flags as the Zhima update before the
            // success dialog.
            UserInfoManager.getInstance().onSaveDateValitity(false, false);
            mView.get().showCertSuccessDialog("实名信息更新成功");
        }
    }


    @Override
    public void requestUpdateCertCardFailure(String errorMsg) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().finishCounting();
            mView.get().showFailureDialog(errorMsg);
        }
    }


    @Override
    public void openCertImagePickerActivity() {
        if (mView.get() == null) {
            return;
        }
        // Request code 10016 is the one iStartParserResult matches, so a successful pick closes
        // this screen too.
        ImagePickerActivity.startBySms((Activity) mView.get(), certUpdateInfo.zjhm, certUpdateInfo.zjlx, certTokenCTID, 10016);
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // Only RESULT_OK for 10016 acts here. It finishes with result code 255, and every other
        // result is left to the base class.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10016) {
                mView.get().finishActivity(AcFinishBean.obtain().addResultCode(255));
            }
        }
    }

    /**
     * 保存实名信息，保存状态失败时重新校验用户信息
     *
     * @param xm
     * @param zjhm
     * @param smxxid
     */
    private void saveCertInfo(String xm, String zjhm, String smxxid) {
        try {
            ConfirmSubmit bean = new ConfirmSubmit();
            // Builds the record cached through onSaveCertInfo. When onSaveCertStatus returns
            // false, CheckUserInfoOperations runs to recheck the user info.
            bean.result = "1";
            bean.xm = xm;
            bean.zjhm = zjhm;
            bean.smxxid = smxxid;
            UserInfoManager.getInstance().onSaveCertInfo(bean);
            if (!UserInfoManager.getInstance().onSaveCertStatus(bean.xm, bean.zjhm, bean.smxxid)) {
                OperationsManager.getInstance().RunTask(new CheckUserInfoOperations());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRegister(final String mobile, final String smsCode, final String smscode_id) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(true);
        }

        // Looks up the real-name records bound to the mobile under the QUERY_REAL_NAME_INFO tag.
        // The loading shown above is hidden in both callbacks.
        new RequestRealNameInfo("QUERY_REAL_NAME_INFO", mobile).
                setOnResponseListener(new RequestBase.OnResponseListener() {

                    @Override
                    public void onSuccess(String tag, Object o) {
                        List data = (List) o;
                        Bundle bundle = new Bundle();
                        if (mView != null && mView.get() != null) {
                            mView.get().iShowLoading(false);
                            // Exactly one record is passed to RegisterActivity under THREE. More
                            // than one stops with a dialog naming the mobile. An empty list opens
                            // registration with just the mobile and the code.
                            if (ListUtil.isNotEmpty(data)) {
                                if (data.size() == 1) {
                                    bundle.putSerializable("ACTIVITY_INTENT_TRANS_THREE", (Serializable) data.get(0));
                                } else {
                                    mView.get().showFailureDialog("尊敬的纳税人，您输入的手机号码（" + mobile + "）已被其他多条实名制信息绑定。请重新输入未在电子税务局做过实名或者只有您本人实名过的手机号码，谢谢。");
                                    return;
                                }
                            }
                            bundle.putString("ACTIVITY_INTENT_TRANS_FIRST", mobile);
                            bundle.putString("ACTIVITY_INTENT_TRANS_SECOND", smsCode);
                            mView.get().openActivity(AcSwitchBean.obtain().addActivity(RegisterActivity.class)
                                    .setCloseFront(true).addBundle(bundle));
                        }
                    }

                    @Override
                    public void onFailure(String tag, Object msg) {
                        if (mView != null && mView.get() != null) {
                            mView.get().iShowLoading(false);
                            // The failure payload is cast to String before being shown, so a
                            // non-String payload throws here.
                            mView.get().showFailureDialog((String) msg);
                        }
                    }
                }).startRequest();
    }
}
