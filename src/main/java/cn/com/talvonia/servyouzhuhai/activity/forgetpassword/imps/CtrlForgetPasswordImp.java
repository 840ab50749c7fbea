/*
 * Runs the forgot-password steps between the screen and the model, and holds the screen only
 * through a weak reference. A phone lookup stores the user id and username, fills the username
 * field, and then asks for an SMS code to the same number. The SMS reply stores its id, and the
 * reset request sends all of these with the new password, phone and code. These fields start null
 * and are set only by a successful lookup and SMS reply, so reset depends on both having come
 * first. Each Failure callback shows an error dialog and falls back to a fixed message when the
 * given text is empty.
 */
package cn.com.talvonia.servyouzhuhai.activity.forgetpassword.imps;

import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.ICtrlForgetPassword;
import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.IModelForgetPassword;
import cn.com.talvonia.servyouzhuhai.activity.forgetpassword.define.IViewForgetPassword;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmUserInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class CtrlForgetPasswordImp implements ICtrlForgetPassword {
    private WeakReference<IViewForgetPassword> mView;
    private IModelForgetPassword mModel;

    private String userId;
    private String yhm;
    /**
     * Id from the latest successful SMS reply; it is sent with the code on reset and replaced by
     * each later SMS success.
     */
    private String smscode_id;
    /**
     * Phone of the latest lookup, reused for the SMS request that follows a successful lookup.
     */
    private String lastMobile;


    public CtrlForgetPasswordImp(IViewForgetPassword mView) {
        this.mView = new WeakReference<>(mView);
        mModel = new ModelForgetPasswordImp(this);
    }

    @Override
    public void requestResetPassword(String new_pwd, String confirm_pwd, String phone, String code) {
        // Equality is checked before the content rule, so "abc" against "abd" gets the mismatch
        // toast. Either failure returns before the loading state is shown or the analytics event
        // is sent.
        if (!new_pwd.equals(confirm_pwd)) {
            ToastTools.showToast(R.string.password_waring_wrong_equal);
            return;
        }
        if (!StringTools.checkPasswordContain(new_pwd)) {
            ToastTools.showToast(R.string.password_waring_wrong_contain);
            return;
        }
        mView.get().iShowLoading(true);
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_resetpasswordn");
        mModel.requestResetPassword(userId, yhm, new_pwd, phone, code,smscode_id);
    }

    @Override
    public void requestResetPasswordSuccess() {
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_resetpassword_success");
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().resetPasswordSuccess();
        }
    }

    @Override
    public void requestResetPasswordFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            if (StringUtil.isEmpty(message)) {
                message = "服务异常，请稍后再试";
            }
            mView.get().showFailureDialog(message);
        }
    }

    @Override
    public void requestQueryUserInfo(String phone) {
        mView.get().iShowLoading(true);
        lastMobile=phone;
        mModel.requestQueryUserInfo(phone);
    }

    @Override
    public void requestQueryUserInfoSuccess(ConfirmUserInfo userInfo) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // A reply lacking either yhid or yhm counts as a failure, which also clears the phone,
            // code and username fields on the screen.
            if (userInfo == null || StringUtil.isEmpty(userInfo.yhid) || StringUtil.isEmpty(userInfo.yhm)) {
                requestQueryUserInfoFailure("服务异常，请稍后再试");
            } else {
                userId = userInfo.yhid;
                yhm = userInfo.yhm;
                mView.get().getUsernameSuccess(userInfo.yhm);
                // The SMS code is requested only after the user is found, and it goes to the phone
                // saved when the lookup began.
                requestSms(lastMobile);
            }
        }
    }

    @Override
    public void requestQueryUserInfoFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().getUsernameFailure();
            if (StringUtil.isEmpty(message)) {
                message = "服务异常，请稍后再试";
            }
            mView.get().showFailureDialog(message);
        }
    }

    @Override
    public void requestSms(String phone) {
        if (mView != null && mView.get() != null) {
            // The countdown starts before the request is sent; only an SMS failure stops it early.
            mView.get().startCounting();
            mModel.requestSmsCode(phone);
        }
    }

    @Override
    public void requestSmsSuccess(String smsid) {
        // This has no view check, so the id is kept even if the screen has already gone.
        smscode_id=smsid;
    }

    @Override
    public void requestSmsFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().finishCounting();
            if (StringUtil.isEmpty(message)) {
                message = "服务异常，请稍后再试";
            }
            mView.get().showFailureDialog(message);
        }
    }
}
