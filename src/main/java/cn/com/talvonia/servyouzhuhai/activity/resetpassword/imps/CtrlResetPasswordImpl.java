/*
 * Validates a password-change request, relays it to the model, and turns the model's outcome into
 * view updates. The view is held through a weak reference, so the result callbacks skip all UI
 * work once it is gone. The model is created here with this controller as its callback target.
 */
package cn.com.talvonia.servyouzhuhai.activity.resetpassword.imps;

import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.ICtrlResetPassword;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.IModelResetPassword;
import cn.com.talvonia.servyouzhuhai.activity.resetpassword.define.IViewResetPassword;
import cn.com.talvonia.servyouzhuhai.comon.tools.StringTools;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.example.servyouappzhuhai.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class CtrlResetPasswordImpl extends SYBaseController implements ICtrlResetPassword
{

    private WeakReference<IViewResetPassword> mView;
    private IModelResetPassword mModel;

    public CtrlResetPasswordImpl(IViewResetPassword view)
    {
        mView = new WeakReference<>(view);
        // The model keeps this reference and calls requestSuccess or requestFailure when the
        // network call ends.
        mModel = new ModelResetPasswordImpl(this);
    }

    @Override
    public void requestResetPassword(String old_password, String new_password, String new_password_confirm)
    {
        // Checks run in this order and stop at the first failure with a toast, so no request is
        // sent; e.g. new "abc12345" with confirm "abc1234" fails equality before length is
        // checked.
        if (!new_password.equals(new_password_confirm))
        {
            ToastTools.showToast(R.string.password_waring_wrong_equal);
            return;
        }
        if (new_password.length() < 8)
        {
            ToastTools.showToast(R.string.password_waring_wrong_lenght);
            return;
        }
        if (!StringTools.checkPasswordContain(new_password))
        {
            ToastTools.showToast(R.string.password_waring_wrong_contain);
            return;
        }
        // Loading stays on until requestSuccess or requestFailure turns it off.
        mView.get().iShowLoading(true);
        MobclickAgent.onEvent(BaseApplication.app,"guangdong_click_modifypassword");
        mModel.requestResetPassword(old_password, new_password);
    }

    @Override
    public void requestSuccess()
    {
        MobclickAgent.onEvent(BaseApplication.app,"guangdong_modifypassword_success");
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            mView.get().iShowSuccessDialog();
        }
    }

    @Override
    public void requestFailure(String message)
    {
        if (mView != null && mView.get() != null)
        {
            mView.get().iShowLoading(false);
            // An empty message, as the model sends for an unreadable response, is replaced by a
            // fixed fallback text, so the dialog always has content.
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }
    }
}
