/*
 * Drives the new-authorization screen in one of two modes chosen from the launching bundle:
 * showing an existing application, or adding one for a taxpayer. User actions call
 * requestAddAuthorize or requestDischargePetition, which show loading and hand off to
 * ModelNewAuthorizeImps; the model then calls back into the matching success or failure method
 * here, which hides loading and shows a dialog or finishes the screen. State parsed from the
 * bundle (authorizeBean, taxpayerInfo, qysbh, yhid) and the sqxxid returned by a successful add
 * are read by later calls, so iStartParserBundle has to run first.
 */
package cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.ICtrlNewAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.IModelNewAuthorize;
import cn.com.talvonia.servyouzhuhai.activity.authorize.newadd.define.IViewNewAuthorize;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.AuthorizeBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.PermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.TaxpayerInfo;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CtrlNewAuthorizeImps implements ICtrlNewAuthorize {

    /**
     * Held weakly so a pending network callback does not keep a closed screen alive; the result
     * callbacks check it before use.
     */
    private WeakReference<IViewNewAuthorize> mView;

    private IModelNewAuthorize mModel;

    /**
     * 选择的税费代码
     */
    private String sf_dm;

    /**
     * 申请信息ID
     */
    private String sqxxid;

    /**
     * 授权信息
     */
    private AuthorizeBean authorizeBean;

    /**
     * 权限列表
     */
    private List<PermissionsInfo> permissionsContents;

    /**
     * 申请纳税人信息
     */
    private TaxpayerInfo taxpayerInfo;

    /**
     * 企业识别号
     */
    private String qysbh;
    /**
     * 用户id
     */
    private String yhid;

    public CtrlNewAuthorizeImps(IViewNewAuthorize mView) {
        this.mView = new WeakReference<IViewNewAuthorize>(mView);
        // The model gets this controller as its callback target, so results come back through the
        // ICtrlNewAuthorize methods.
        this.mModel = new ModelNewAuthorizeImps(this);
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        if (bundle != null) {
            // Defaulting to "" means a missing mode falls through to the last branch and closes
            // the screen.
            String mode = bundle.getString("ACTIVITY_INTENT_TRANS_FIRST", "");
            if (mode.equals(TYPE_DETAILS)) {
                Serializable serializable = bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                if (serializable != null && serializable instanceof AuthorizeBean) {
                    authorizeBean = (AuthorizeBean) serializable;
                    mView.get().onInitDetail(authorizeBean);
                    // The permission list is only read when the detail bean is present, and only
                    // if it arrived as an ArrayList.
                    Serializable permissionsInfo = bundle.getSerializable("ACTIVITY_INTENT_TRANS_THREE");
                    if (permissionsInfo instanceof ArrayList) {
                        permissionsContents = (List<PermissionsInfo>) permissionsInfo;
                        mView.get().onRefreshPermissionsInfo(permissionsContents);
                    }
                }
                mView.get().onInitTitle("查看授权申请");
            } else if (mode.equals(TYPE_EDIT)) {
                Serializable serializable = bundle.getSerializable("ACTIVITY_INTENT_TRANS_SECOND");
                if (serializable != null && serializable instanceof TaxpayerInfo) {
                    taxpayerInfo = (TaxpayerInfo) serializable;
                    // The taxpayer is stored even when unavailable; only the edit header is
                    // skipped, and getNewAuthorize reads it either way.
                    if (taxpayerInfo.isAvailable()) {
                        mView.get().onInitEdit(taxpayerInfo.gsnsrmc);

                    }
                }
                Serializable permissionsInfo = bundle.getSerializable("ACTIVITY_INTENT_TRANS_THREE");
                if (permissionsInfo instanceof ArrayList) {
                    permissionsContents = (List<PermissionsInfo>) permissionsInfo;
                    mView.get().onRefreshPermissionsInfo(permissionsContents);
                }
                // qysbh and yhid are set only in this mode; requestAddAuthorize sends qysbh as is,
                // and getYhid falls back when yhid is empty.
                qysbh = bundle.getString("KEY_QYSBH");
                yhid = bundle.getString("KEY_YHID");
            } else {
                mView.get().finishActivity(AcFinishBean.obtain());
            }
        }
    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void requestAddAuthorize(String sf_dm, String permissions) {
        this.sf_dm = sf_dm;
        // Loading stays on until iAddAuthorizeSuccess or iAddAuthorizeFailure hides it.
        mView.get().iShowLoading(true);
        mModel.requestAddAuthorize(getYhid(), qysbh, sf_dm, permissions);
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_add_authorize");

    }

    @Override
    public void iAddAuthorizeSuccess(AuthorizeBean mResponse) {
        // A success without sqxxid is reported as a failure, which also hides the loading
        // indicator.
        if (StringUtil.isEmpty(mResponse.sqxxid)) {
            iAddAuthorizeFailure("数据有误，请稍后重试。");
        } else {
            sqxxid = mResponse.sqxxid;
            if (mView != null && mView.get() != null) {
                mView.get().iShowLoading(false);
                mView.get().onShowSuccessDialog(StringUtil.isEmpty(mResponse.message) ? "申请成功" : mResponse.message);
            }
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_add_authorize_success");
        }
    }

    @Override
    public void iAddAuthorizeFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // An empty message, as the model sends when the response has an unexpected type, is
            // replaced by the generic service-error text.
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }

    }

    @Override
    public AuthorizeBean getNewAuthorize(String sf_dm) {
        // Builds a local bean for the just-added application from the edit-mode taxpayer and the
        // sqxxid saved on success; it needs taxpayerInfo, which only the TYPE_EDIT branch sets,
        // and carries a null sqxxid before a successful add.
        AuthorizeBean authorizeBean = new AuthorizeBean();
        authorizeBean.sf_dm = sf_dm;
        authorizeBean.nsrmc = taxpayerInfo.gsnsrmc;
        authorizeBean.nsrztid = taxpayerInfo.nsrztid;
        authorizeBean.dqzt_dm = "1";
        authorizeBean.nsrsbh = taxpayerInfo.gsnsrsbh;
        authorizeBean.gsdjxh = taxpayerInfo.gsnsrzdjxh;
        authorizeBean.shxydm = taxpayerInfo.shxydm;
        authorizeBean.sqxxid = sqxxid;
        return authorizeBean;
    }

    @Override
    public void requestDischargePetition() {
        mView.get().iShowLoading(true);
        // Withdraws using the id inside the detail bean, so it needs authorizeBean from the
        // TYPE_DETAILS branch; the sqxxid saved after an add is not used here.
        mModel.requestDischargePetition(authorizeBean.sqxxid);
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_click_discharge_petition");
    }

    @Override
    public void iDischargePetitionSuccess() {
        MobclickAgent.onEvent(BaseApplication.app, "guangdong_discharge_petition_success");
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            // ACTIVITY_RESULT_CODE_NEW_DETAIL tells the opening screen that the application was withdrawn.
            mView.get().finishActivity(AcFinishBean.obtain().addResultCode(ConstantValue.ACTIVITY_RESULT_CODE_NEW_DETAIL));
        }
    }

    @Override
    public void iDischargePetitionFailure(String message) {
        if (mView != null && mView.get() != null) {
            mView.get().iShowLoading(false);
            mView.get().showFailureDialog(StringUtil.isEmpty(message) ? "服务异常，请稍后再试" : message);
        }
    }

    public String getYhid() {
        // Prefers the yhid passed in the bundle; when it is null or empty, the logged-in user's ID
        // from UserInfoManager is used.
        if (StringUtil.isNotEmpty(yhid)) {
            return yhid;
        } else {
            return UserInfoManager.getInstance().getUserID();
        }
    }
}
