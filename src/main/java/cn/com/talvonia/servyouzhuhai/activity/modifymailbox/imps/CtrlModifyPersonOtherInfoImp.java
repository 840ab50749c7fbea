/*
 * Presenter for the mailbox-and-address screen. It reads the starting values from the launch
 * bundle and pushes them to the view, then validates and submits the edited values. A request goes
 * out only when both fields are non-empty. On success the view is finished with a result intent
 * carrying the submitted values. On failure the loading state is cleared and the error is shown in
 * a dialog. The view is held weakly so that a pending request does not keep the screen alive.
 */
package cn.com.talvonia.servyouzhuhai.activity.modifymailbox.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.ICtrlModifyPersonOtherInfo;
import cn.com.talvonia.servyouzhuhai.activity.modifymailbox.define.IViewModifyPersonOtherInfo;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestModifyInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;

import java.lang.ref.WeakReference;

public class CtrlModifyPersonOtherInfoImp extends SYBaseController implements ICtrlModifyPersonOtherInfo {
    /**
     * Held weakly so the request callbacks can find the view gone; they check for null and skip
     * the UI work in that case.
     */
    private WeakReference<IViewModifyPersonOtherInfo> mView;

    public CtrlModifyPersonOtherInfoImp(IViewModifyPersonOtherInfo iView) {
        mView = new WeakReference<>(iView);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        // Both stay null when there is no bundle, and getString also returns null for a missing
        // key; the view receives these values unchanged.
        String mailbox = null;
        String address = null;
        if (bundle != null) {
            mailbox = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST");
            address = bundle.getString("ACTIVITY_INTENT_TRANS_SECOND");
        }
        mView.get().onInitData(mailbox, address);
    }

    @Override
    public void requestModify(final String mailbox, final String address) {
        // The checks run in order, so with both fields empty only the mailbox prompt is shown and
        // no request is made.
        if (StringUtil.isEmpty(mailbox)) {
            mView.get().iShowToast("请输入邮箱");
            return;
        }

        if (StringUtil.isEmpty(address)) {
            mView.get().iShowToast("请输入地址");
            return;
        }

        // Loading is switched off again in both callbacks before any other UI step.
        mView.get().iShowLoading(true);

        new RequestModifyInfo("MODIFY_PERSON_OTHER_INFO")
                .setMailbox(mailbox)
                .setAddress(address)
                .setOnResponseListener(new RequestBase.OnResponseListener() {
                    @Override
                    public void onSuccess(String tag, Object result) {
                        IViewModifyPersonOtherInfo view = mView.get();
                        if (view == null) {
                            return;
                        }
                        view.iShowLoading(false);
                        // Hands back the submitted values with ACTIVITY_RESULT_CODE_MODIFY_PERSON_OTHER_INFO, under the same
                        // keys read on entry, so the caller gets the saved values.
                        Intent intent = new Intent();
                        intent.putExtra("ACTIVITY_INTENT_TRANS_FIRST", mailbox);
                        intent.putExtra("ACTIVITY_INTENT_TRANS_SECOND", address);
                        view.finishActivity(AcFinishBean.obtain()
                                .addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_PERSON_OTHER_INFO)
                                .addResultIntent(intent));
                    }

                    @Override
                    public void onFailure(String tag, Object result) {
                        IViewModifyPersonOtherInfo view = mView.get();
                        if (view == null) {
                            return;
                        }
                        view.iShowLoading(false);
                        view.iShowDialog(result);
                    }
                }).startRequest();
    }
}
