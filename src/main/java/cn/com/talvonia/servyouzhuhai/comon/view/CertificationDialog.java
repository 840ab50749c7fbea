/*
 * Shows a confirm dialog asking the user to complete real-name certification. Positive opens
 * CertSelectActivity through the host view and reports onFinish(false); negative reports
 * onFinish(true). Both outcomes reach the optional interceptor listener, which has to be set
 * before a button is pressed.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptorListener;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

import java.lang.ref.WeakReference;

/**
 * 提示要实名认证
 */
public class CertificationDialog extends TalvoniaAlertDialog {
    /**
     * Weak reference, so the open dialog does not keep the host alive. It stays null when the
     * context is not an IViewBase; the positive button then neither opens anything nor calls
     * onFinish.
     */
    WeakReference<IViewBase> mView;
    private IDialogInterceptorListener mIDialogInterceptorListener;

    public CertificationDialog(Context context) {
        super(context, CONFIRM);
        init(context);
    }

    private void init(Context context) {

        if (context instanceof IViewBase)
            mView = new WeakReference<>((IViewBase) context);
        setContent("您当前还没实名，是否现在进行实名认证？");
        setExplain(context.getString(R.string.tip_certification_explain));
        setNoCanceledOnTouchOutside();//点击外部不消失
        setNoCancelable();//点击返回键不消失

        setOnTalvoniaDialogClickListener(new OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {
                if (mView != null && mView.get() != null) {
                    mView.get().openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity.class));
                    // Runs only after the switch is requested; if the view is gone, neither step
                    // happens.
                    onFinish(false);
                }
            }
        }).setOnTalvoniaDialogCancelClickListener(new OnTalvoniaDialogCancelClick() {
            @Override
            public void onClickNegtive() {
                onFinish(true);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Returns this for chaining with show().
     */
    public CertificationDialog setIDialogInterceptorListener(IDialogInterceptorListener mIDialogInterceptorListener) {
        this.mIDialogInterceptorListener = mIDialogInterceptorListener;
        return this;
    }

    /**
     * isCancle is true for the negative button and false once certification was opened; with no
     * listener set, the result is dropped.
     */
    private void onFinish(boolean isCancle) {
        if (mIDialogInterceptorListener != null)
            mIDialogInterceptorListener.onFinish(isCancle);
    }
}
