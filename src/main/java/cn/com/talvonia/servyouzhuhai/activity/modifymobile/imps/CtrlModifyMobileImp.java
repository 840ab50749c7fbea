/*
 * Presenter for changing the account's mobile number. iStartParserBundle reads the launch extras
 * into shared fields that the later submit calls reuse: the type, plus either the current phone or
 * a cert token. requestSms starts the view's countdown and asks for a code for either the new
 * number or the old one. requestModifyMoble submits the ID number with the old and new codes,
 * while requestModifyMobleOnlyNew submits only the new number and code with the stored token. A
 * successful submit updates the locally cached role's mobile, then finishes the screen with the
 * new number and the type as the result.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymobile.imps;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.ICtrlModifyMobile;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.IModelModifyMobile;
import cn.com.talvonia.servyouzhuhai.activity.modifymobile.define.IViewModifyMobile;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyMobileOnlyNew;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestSmsCode;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.PersonRole;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;

import java.lang.ref.WeakReference;

public class CtrlModifyMobileImp extends SYBaseController implements ICtrlModifyMobile {
    private WeakReference<IViewModifyMobile> mView;
    private IModelModifyMobile mModel;
    /**
     * Set by iStartParserBundle and sent with every modify request and result; getString returns
     * null for a missing key, so this can become null after parsing a bundle that lacks it.
     */
    private String type = "";
    /**
     * Filled only on the cert-token path; otherwise requestModifyMobleOnlyNew sends it as an empty
     * string.
     */
    private String ctidCertToken = "";

    public CtrlModifyMobileImp(IViewModifyMobile iView) {
        mView = new WeakReference<>(iView);
        mModel = new ModelModifyMobileImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        // Single-argument form from the base contract; it takes the non-token path, which requires
        // a current mobile.
        iStartParserBundle(false, bundle);
    }
    @Override
    public void iStartParserBundle(boolean isCertToken, Bundle bundle) {
        // With a cert token only the token and type are read; otherwise the current mobile is required
        if (isCertToken) {
            if (bundle != null) {
                ctidCertToken = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
                type = bundle.getString("ACTIVITY_INTENT_TRANS_SECOND");
            }
        } else {
            // Starts empty so a missing bundle falls into the empty-phone branch below: the user
            // sees a toast and the screen finishes instead of showing a number.
            String phone = "";
            if (bundle != null) {
                phone = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
                type = bundle.getString("ACTIVITY_INTENT_TRANS_SECOND");
            }

            if (StringUtil.isEmpty(phone)) {
                mView.get().iShowToast("手机号码不能为空");
                mView.get().finishActivity(AcFinishBean.obtain());
            } else {
                mView.get().onRefreshMobile(phone);
            }
        }
    }

    @Override
    public void requestSms(final String mobile, final String codeType) {
        // The countdown starts before the request is sent; only a failure stops it, and a success
        // leaves it running.
        mView.get().startCounting(codeType);

        RequestSmsCode requestSmsCode;
        // For the new number the request gets an extra leading TYPE_CHECK_MOBILE_UNIQUE argument;
        // every other code type, CODE_TYPE_OLD_MOBILE included, uses the two-argument form.
        if (TextUtils.equals(codeType, IViewModifyMobile.CODE_TYPE_NEW_MOBILE)) {
            requestSmsCode = new RequestSmsCode(
                    "TYPE_CHECK_MOBILE_UNIQUE",
                    "SMS_CODE",
                    mobile);
        } else {
            requestSmsCode = new RequestSmsCode(
                    "SMS_CODE",
                    mobile);
        }

        requestSmsCode.setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String tag, Object result) {

                    }

                    @Override
                    public void onFailure(String tag, Object result) {
                        mView.get().iShowDialog(result);
                        mView.get().finishCounting(codeType);
                    }
                })
                .startRequest();
    }

    @Override
    public void requestModifyMoble(String idCard, String smsCode, final String newMobile, final String newSmsCode) {
        // Empty fields return silently without a toast; these checks test only for emptiness.
        if (StringUtil.isEmpty(idCard)) return;

        if (StringUtil.isEmpty(smsCode)) return;

        if (StringUtil.isEmpty(newMobile)) return;

        if (StringUtil.isEmpty(newSmsCode)) return;

        // Only the length is checked: a 10-character entry such as 1380013800 is rejected with a
        // toast, while any 11 characters pass.
        if (newMobile.length() != 11) {
            ToastTools.showToast("手机号格式不正确，请重新输入");
            return;
        }

        // Recorded before the request, so an attempt is counted even if it later fails.
        StatisticsUtil.onEvent("gd_my_grxx_sjhm_tj");

        mView.get().iShowLoading(true);

        new RequestModifyMobile("MODIFY_MOBILE", type, idCard, smsCode, newMobile, newSmsCode)
                .setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String tag, Object result) {
                        StatisticsUtil.onEvent("gd_modifyPassword_modify_success");
                        // The cached account is updated before the screen finishes, so the new
                        // number is in both the result intent and the local user info.
                        updateLocalMobile(newMobile);
                        mView.get().iShowLoading(false);
                        // Hands back the new mobile and the type under the entry keys with
                        // ACTIVITY_RESULT_CODE_MODIFY_MOBILE.
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", newMobile);
                        intent.putExtra("ACTIVITY_INTENT_TRANS_SECOND", type);
                        mView.get().finishActivity(AcFinishBean.obtain()
                                .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_MOBILE)
                                .addResultIntent(intent));
                    }

                    @Override
                    public void onFailure(String tag, Object result) {
                        mView.get().iShowLoading(false);
                        mView.get().iShowDialog(result);
                    }
                })
                .startRequest();
    }

    /**
     * Token variant: no ID number or old-number code is sent, and ctidCertToken from the
     * cert-token parse goes with the request instead; the validation, statistics and result
     * handling match requestModifyMoble.
     */
    @Override
    public void requestModifyMobleOnlyNew(final String newMobile, final String newSmsCode) {
        if (StringUtil.isEmpty(newMobile)) return;

        if (StringUtil.isEmpty(newSmsCode)) return;

        if (newMobile.length() != 11) {
            ToastTools.showToast("手机号格式不正确，请重新输入");
            return;
        }

        StatisticsUtil.onEvent("gd_my_grxx_sjhm_tj");

        mView.get().iShowLoading(true);

        new RequestModifyMobileOnlyNew("MODIFY_MOBILE", type, ctidCertToken, newMobile, newSmsCode)
                .setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String tag, Object result) {
                        StatisticsUtil.onEvent("gd_modifyPassword_modify_success");
                        updateLocalMobile(newMobile);
                        mView.get().iShowLoading(false);
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", newMobile);
                        intent.putExtra("ACTIVITY_INTENT_TRANS_SECOND", type);
                        mView.get().finishActivity(AcFinishBean.obtain()
                                .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_MOBILE)
                                .addResultIntent(intent));
                    }

                    @Override
                    public void onFailure(String tag, Object result) {
                        mView.get().iShowLoading(false);
                        mView.get().iShowDialog(result);
                    }
                })
                .startRequest();
    }

    /**
     * Rewrites the mobile in the cached role by casting the account's role to PersonRole, setting
     * sjh, and storing the role back as Gson JSON through setRoleInfo. If there is no account or
     * no role, the cache is left unchanged. Any exception, a failed cast included, is only
     * printed, so the success flow still finishes the screen.
     */
    private void updateLocalMobile(String sjh) {
        try {
            if (UserInfoManager.getInstance().onGetAccountInfo() != null) {
                PersonRole personRole = (PersonRole) UserInfoManager.getInstance().onGetAccountInfo().getRole();
                if (personRole != null) {
                    personRole.sjh = sjh;
                    UserInfoManager.getInstance().onGetAccountInfo().setRoleInfo(JsonUtil.getJsonStringByGson(personRole));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
