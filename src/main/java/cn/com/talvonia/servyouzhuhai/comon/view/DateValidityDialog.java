/*
 * Shows a confirm dialog with an update-now button and messages from string resources, closed only
 * through its buttons. Negative finishes the host activity and exits the application. Positive
 * loads the gray-level user config through KXUtil; its callback checks the user's certificate
 * type. The identity card or a CTID type opens CertSelectActivity in update mode, while other
 * types show an error dialog first; the interceptor listener receives the result.
 */
package cn.com.talvonia.servyouzhuhai.comon.view;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseActivity;
import cn.com.talvonia.servyouzhuhai.comon.dialog.define.IDialogInterceptorListener;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.GrayLevelUserConfig;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.CertificateUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.KXUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

public class DateValidityDialog extends TalvoniaAlertDialog {
    /**
     * Null when the context is not a TaxBaseActivity; the cancel path checks for that, but the
     * positive path calls methods on it directly.
     */
    TaxBaseActivity activity;
    private IDialogInterceptorListener mIDialogInterceptorListener;

    DateValidityBean dateValidityBean;


    private String csrq;
    private String zjyxqz;


    public DateValidityDialog(Context context) {
        // With no bean, null is what goes into the bundle for CertSelectActivity.
        this(context, null);
    }

    public DateValidityDialog(Context context, DateValidityBean dateValidityBean) {
        super(context, CONFIRM);
        // init can run before the bean is stored because the click handlers read the field only
        // when a button is pressed.
        this.init(context);
        this.dateValidityBean = dateValidityBean;
    }


    private void init(Context context) {

        if (context instanceof TaxBaseActivity)
            this.activity = (TaxBaseActivity) context;

        setConfrimText("现在更新");
        setContent(context.getString(R.string.warning_confirm_cert_overdue));

        setExplain(context.getString(R.string.tip_datevalidity_explain));
        setNoCanceledOnTouchOutside();//点击外部不消失
        setNoCancelable();//点击返回键不消失
        setOnTalvoniaDialogCancelClickListener(new OnTalvoniaDialogCancelClick() {
            @Override
            public void onClickNegtive() {

                if(activity != null){
                    activity.finish();
                }
                // The interceptor listener is not told about this outcome.
                BaseApplication.onExitApplication();
            }
        });
        setOnTalvoniaDialogClickListener(new OnTalvoniaDialogClick() {
            @Override
            public void onClickPositive() {

                KXUtil.getGrayLevelUserConfig(activity, new KXUtil.KXLoadListener<GrayLevelUserConfig>() {
                    @Override
                    public void kxDataListener(GrayLevelUserConfig body) {

                        // getZJLXdm must not return null here. Only IDENTITY_CARD or a type
                        // CertificateUtil accepts as CTID can update in the app.
                        if (UserUtil.getZJLXdm().equals(CertificateUtil.IDENTITY_CARD) || CertificateUtil.isCertTypeWithCTID(UserUtil.getZJLXdm())) {
                            // The opened activity receives the bean under
                            // ACTIVITY_INTENT_TRANS_FIRST and isUpdate as true.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(
                                    "ACTIVITY_INTENT_TRANS_FIRST",
                                    dateValidityBean);
                            bundle.putBoolean("isUpdate", true);
                            activity.openActivity(AcSwitchBean.obtain().addActivity(CertSelectActivity.class)
                                    .addBundle(bundle));

                            // Reported only after the switch is requested.
                            onFinish(false);
                        } else {
                            // A finishing activity cannot host a new dialog, so in that case the
                            // listener is told directly with true.
                            if (!activity.isFinishing())
                                new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR).setContent("非居民证件类型请前往大厅更新实名信息！").setOnTalvoniaDialogClickListener(new OnTalvoniaDialogClick() {
                                    @Override
                                    public void onClickPositive() {
                                        // Acknowledging the error counts as a cancel.
                                        onFinish(true);
                                    }
                                }).show();
                            else
                                onFinish(true);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }


    public DateValidityDialog setIDialogInterceptorListener(IDialogInterceptorListener mIDialogInterceptorListener) {
        this.mIDialogInterceptorListener = mIDialogInterceptorListener;
        return this;
    }

    /**
     * The same contract as CertificationDialog: true for cancel, false once certification was
     * opened.
     */
    final void onFinish(boolean isCancle) {
        if (mIDialogInterceptorListener != null)
            mIDialogInterceptorListener.onFinish(isCancle);
    }
}
