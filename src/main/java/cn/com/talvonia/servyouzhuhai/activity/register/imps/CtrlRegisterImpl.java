/*
 * Validates registration input, starts register and user-name check requests on the model, and
 * turns the model's callbacks into view updates. The mobile number, SMS code and optional
 * real-name data come from the bundle in iStartParserBundle and are forwarded to the model as they
 * stand in requestRegister. The view is held weakly, and the result callbacks check it before use.
 * A started registration shows loading, and success or failure clears it and re-enables the
 * register button.
 */
package cn.com.talvonia.servyouzhuhai.activity.register.imps;

import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.register.define.ICtrlRegister;
import cn.com.talvonia.servyouzhuhai.activity.register.define.IModelRegister;
import cn.com.talvonia.servyouzhuhai.activity.register.define.IViewRegister;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.RealNameInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.EmptyUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class CtrlRegisterImpl extends SYBaseController implements ICtrlRegister, RequestBase.OnResponseListener {

    private static final String QUERY_REAL_NAME_INFO = "QUERY_REAL_NAME_INFO";

    /**
     * Weak so the controller does not keep the view alive; get() returns null once the view is
     * collected.
     */
    WeakReference<IViewRegister> mView;

    IModelRegister mModel;
    /**
     * Set only in iStartParserBundle; null until then and passed unchanged to the model on
     * register.
     */
    private String mMobileNumber;
    private String mSmsCode;
    /**
     * When non-null, checkInputFormat requires the typed identity type and number to match its
     * ZJLX and ZJHM values, and the model adds it to the request body.
     */
    private RealNameInfoBean realNameInfoBean;

    public CtrlRegisterImpl(IViewRegister view) {
        mView = new WeakReference<IViewRegister>(view);
        // The model gets this controller as the target of its result callbacks.
        mModel = new ModelRegisterImpl(this);
    }

    @Override
    public void requestRegister(String userName, String password, String confirmPassword, String identityType,
            String identityId) {

        if (checkInputFormat(userName, password, confirmPassword, identityType, identityId)) {
            mView.get().iShowLoading(true);
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_register");
            // The request carries the stored real-name bean, not the typed identity fields, which
            // only serve the validation above.
            mModel.requestRegister(userName, password, mMobileNumber, mSmsCode, realNameInfoBean);
        } else {
            // Failed validation re-enables the register button so the user can correct input and
            // retry.
            if (EmptyUtil.INSTANCE.checkWeakReference(mView)) {
                mView.get().registerButtonEnabled(true);
            }
        }
    }

    @Override
    public void requestCheckRegister(String userName) {
        // Same first two rules as checkInputFormat, but the result goes to the inline check
        // display rather than a toast; only names passing both reach the server.
        if (StringTools.userNameLength(userName) < 4) {
            mView.get().showCheckResult(R.string.user_waring_wrong_lenght, false);
            return;
        }

        if (!StringTools.checkUserName(userName, 4)) {
            mView.get().showCheckResult(R.string.user_waring_wrong_contain, false);
            return;
        }

        mModel.requestCheckRegister(userName);
    }

    @Override
    public void registerSuccess() {
        // The event is logged even when the view is already gone.
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_register_success");
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().registerButtonEnabled(true);
            mView.get().showSuccessDialog();
        }
    }

    @Override
    public void registerFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().registerButtonEnabled(true);
            // A null or empty message, as the model sends for an unusable response, is replaced by
            // a fixed service-error text.
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }
    }

    @Override
    public void checkRegisterSuccess() {
        if (mView != null && mView.get() != null) {
            mView.get().showCheckResult("用户名可使用", true);
        }
    }

    @Override
    public void checkRegisterFailure(String message) {
        if (mView != null && mView.get() != null) {
            // A null message, sent for a malformed response, gets a fixed fallback; the text
            // appears both inline and in a dialog.
            mView.get().showCheckResult(message != null ? message : "检查注册失败", false);
            mView.get().showFailureDialog(message == null ? "检查注册失败" : message);
        }
    }

    @Override public void iStartParserBundle(Bundle savedInstanceState) {
        super.iStartParserBundle(savedInstanceState);
        if (savedInstanceState != null) {
            mMobileNumber = savedInstanceState.getString("ACTIVITY_INTENT_TRANS_FIRST");
            mSmsCode = savedInstanceState.getString("ACTIVITY_INTENT_TRANS_SECOND");
            // Without both a mobile number and an SMS code the screen is finished and
            // realNameInfoBean stays null.
            if (StringUtil.isEmpty(mMobileNumber) || StringUtil.isEmpty(mSmsCode)) {
                mView.get().finishActivity(AcFinishBean.obtain());
            } else {
                // May be null; initRealName receives it either way.
                realNameInfoBean = (RealNameInfoBean) savedInstanceState.getSerializable("ACTIVITY_INTENT_TRANS_THREE");
                mView.get().initRealName(realNameInfoBean);
            }
        }
    }

    /**
     * Rules run in order and stop at the first failure, each showing a toast: name length at least
     * 4 by StringTools, allowed name characters, password length at least 8, confirmation equal,
     * password content, then identity fields only when real-name data exists; e.g. a 6-character
     * password fails on length before equality is checked.
     */
    private boolean checkInputFormat(String userName, String password, String confirmPassword, String identityType,
            String identityId) {
        if (StringTools.userNameLength(userName) < 4) {
            ToastTools.showToast(R.string.user_waring_wrong_lenght);
            return false;
        }

        if (!StringTools.checkUserName(userName, 4)) {
            ToastTools.showToast(R.string.user_waring_wrong_contain);
            return false;
        }

        if (password.length() < 8) {
            ToastTools.showToast(R.string.password_waring_wrong_lenght);
            return false;
        }

        if (!password.equals(confirmPassword)) {
            ToastTools.showToast(R.string.password_waring_wrong_equal);
            return false;
        }

        if (!StringTools.checkPasswordContain(password)) {
            ToastTools.showToast(R.string.password_waring_wrong_contain);
            return false;
        }
        if (realNameInfoBean != null) {
            if (StringUtil.isEmpty(identityType)) {
                ToastTools.showToast(R.string.identity_type_waring_wrong_empty);
                return false;
            }
            if (StringUtil.isEmpty(identityId)) {
                ToastTools.showToast(R.string.identity_id_waring_wrong_empty);
                return false;
            }
            // A mismatch with the real-name record shows a dialog instead of a toast.
            if (!StringUtil.equals(identityType, realNameInfoBean.getZJLX()) || !StringUtil.equals(identityId,
                    realNameInfoBean.getZJHM())) {
                if (EmptyUtil.INSTANCE.checkWeakReference(mView)) {
                    mView.get().showFailureDialog("输入的身份证件信息与已实名手机绑定的身份证件信息不一致，请重新输入！");
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onSuccess(String tag, Object data) {

        if (StringUtil.equals(tag, QUERY_REAL_NAME_INFO)) {

        }

    }

    @Override
    public void onFailure(String tag, Object msg) {
        if (StringUtil.equals(tag, QUERY_REAL_NAME_INFO)) {

        }
    }
}
