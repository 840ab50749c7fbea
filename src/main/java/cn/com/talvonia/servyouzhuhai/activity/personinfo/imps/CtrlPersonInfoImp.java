/*
 * Presenter for the person-info screen. Each request method shows the loading indicator and starts
 * a network request tagged with a string, with this object as listener. onSuccess and onFailure
 * hide the indicator and route the result by that tag back to the view. Real-name status and
 * certificate validity are also written to the shared UserInfoManager. Results of sub-screens
 * reach the view through iStartParserResult.
 */
package cn.com.talvonia.servyouzhuhai.activity.personinfo.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.certification.certselect.CertSelectActivity;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.ICtrlPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IModelPersonInfo;
import cn.com.talvonia.servyouzhuhai.activity.personinfo.define.IViewPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCert;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.DateValidityBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestDataValidity;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestPersonInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.net.request.bean.PersonInfoBean;
import cn.com.talvonia.servyouzhuhai.comon.tools.DateCompareUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.mvp.imp.SYBaseController;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.example.servyouappzhuhai.R;

import java.lang.ref.WeakReference;

public class CtrlPersonInfoImp extends SYBaseController implements ICtrlPersonInfo,
        RequestBase.OnResponseListener {

    /**
     * view
     */
    private WeakReference<IViewPersonInfo> mView;
    /**
     * model
     */
    private IModelPersonInfo mModel;

    /**
     * Read once from the launch bundle key "ACTIVITY_INTENT_TRANS_FIRST"; it stays false when the
     * bundle or key is absent.
     */
    private boolean isShowGuid;

    public CtrlPersonInfoImp(IViewPersonInfo view) {
        mView = new WeakReference<IViewPersonInfo>(view);
        mModel = new ModelPersonInfoImp(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);
        // The activity passes getIntent().getExtras(), which is null when it was started without
        // extras.
        if (bundle != null) {
            isShowGuid = bundle.getBoolean("ACTIVITY_INTENT_TRANS_FIRST", false);
        }
    }

    /**
     * 检测view可用性
     */
    private boolean isViewEnable() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
        // Routing uses only resultCode, never requestCode. Each edit screen returns its two values
        // under the FIRST and SECOND extras. For the mobile result, FIRST is the number and SECOND
        // is the type.
        if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_MOBILE) {
            if (data != null && isViewEnable()) {
                String mobile = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                String type = data.getStringExtra("ACTIVITY_INTENT_TRANS_SECOND");
                mView.get().onRefreshMobile(type, mobile);
            }
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_MODIFY_PERSON_OTHER_INFO) {
            if (data != null && isViewEnable()) {
                String mailbox = data.getStringExtra("ACTIVITY_INTENT_TRANS_FIRST");
                String address = data.getStringExtra("ACTIVITY_INTENT_TRANS_SECOND");
                mView.get().onRefreshOtherInfo(mailbox, address);
            }
        } else if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_CANCEL_ACCOUNT) {
            if (isViewEnable()) {
                mView.get().finishActivity(AcFinishBean.obtain());
            }
        }

    }

    /**
     * 获取个人信息
     */
    @Override
    public void requestPersonInfo() {
        // The loading indicator is hidden again in onSuccess or onFailure. The "PERSON_INFO" tag
        // must match the string tested there.
        mView.get().iShowLoading(true);
        new RequestPersonInfo("PERSON_INFO").setOnResponseListener(this).startRequest();
    }

    @Override
    public void requestCertConfirm() {
        //如果本地已记录实名认证状态
        if (UserInfoManager.getInstance().onGetCertStatus()) {
            mView.get().onCertConfirmed(UserInfoManager.getInstance().getName(), UserInfoManager.getInstance().getCardIdNumber());
        } else {
            mView.get().iShowLoading(true);
            // The answer arrives in onSuccess under "IS_CERT_CONFIRMED".
            new RequestCertConfirm("IS_CERT_CONFIRMED").setOnResponseListener(this).startRequest();
        }
    }

    @Override
    public void requestDateValidity() {
        mView.get().iShowLoading(true);
        // The response is handled in onSuccess under "DATE_VALIDITY". It either shows a warning or
        // opens the certificate update screen.
        new RequestDataValidity("DATE_VALIDITY").setOnResponseListener(this).startRequest();
    }

    @Override
    public boolean isShowGuid() {
        return isShowGuid;
    }

    @Override
    public void onSuccess(String requestTag, Object bean) {
        // Hidden for every tag before dispatch, so an unmatched tag or ignored value still clears
        // the indicator.
        if (isViewEnable()) {
            mView.get().iShowLoading(false);
        }
        if (StringUtil.equals(requestTag, "PERSON_INFO")) {
            if (isViewEnable()) {
                PersonInfoBean personInfoBean = (PersonInfoBean) bean;
                mView.get().onRefreshData(personInfoBean);
            }
        } else if (StringUtil.equals(requestTag, "IS_CERT_CONFIRMED")) {
            ConfirmCert cert = (ConfirmCert) bean;
            // Only "Y" and "N" act. Any other isSmyh value leaves the screen as it is, apart from
            // hiding the loading indicator.
            if (cert.isSmyh.equals("Y")) {  //已移动端实名
                // Caching xm and zjhm here makes later requestCertConfirm calls take the local
                // path without a request.
                UserInfoManager.getInstance().onSaveCertStatus(cert.xm, cert.zjhm, "");
                if (isViewEnable()) {
                    mView.get().onCertConfirmed(cert.xm, cert.zjhm);
                }
            } else if (cert.isSmyh.equals("N")) {  //未移动端实名
                if (isViewEnable()) {
                    mView.get().openActivity(AcSwitchBean.obtain()
                            .addActivity(CertSelectActivity.class));
                }
            }
        }else if (StringUtil.equals(requestTag,"DATE_VALIDITY")){
           DateValidityBean dateValidityBean= (DateValidityBean) bean;
            // A null bean or an empty yxbz does nothing beyond the loading indicator already
            // hidden above.
            if (dateValidityBean!=null&&StringUtil.isNotEmpty(dateValidityBean.yxbz)){
                // Stores two flags: whether yxbz equals "N", and whether DateCompareUtil judges
                // zjyxqz expired. This save happens even when the view is already gone.
                UserInfoManager.getInstance().onSaveDateValitity(dateValidityBean.yxbz.equals("N"), DateCompareUtil.isExpired(dateValidityBean.zjyxqz));
                if (!isViewEnable()) {
                    return;
                }
                // The int read back is whatever UserInfoManager derives from the two saved flags.
                // A value of 1 shows the warning dialog instead of opening the update screen.
                if (UserInfoManager.getInstance().onGetDateValitity()==1){
                    mView.get().iShowDialog(R.string.warning_confirm_cert_error);
                    return;
                }
                mView.get().turnToCertUpdate(dateValidityBean);
            }
        }
    }

    @Override
    public void onFailure(String requestTag, Object errorBean) {
        // Any tag fails the same way: the indicator is hidden and the error object is handed to
        // the view's dialog.
        if (isViewEnable()) {
            mView.get().iShowLoading(false);
            mView.get().iShowDialog(errorBean);
        }
    }
}
