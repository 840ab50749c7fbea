/*
 * Runs the login flow and then settles which identity the session uses. There are two entry
 * points: an interactive login that shows a loading window, and a silent login without one. Both
 * send a login request with this object as the listener, and onSuccess dispatches on the method
 * tag. A person account either finishes directly or goes through selectIdentity and
 * requestSelectCompany, which send CHANGE_COMPANY or CHANGE_PERSON requests whose results come
 * back into onSuccess. Any other account uses the first company in nsrs. The fields response,
 * mRole, mCompany and loginRequestBean are shared across these callbacks, so a login response must
 * be handled before any company or person switch.
 */
package cn.com.talvonia.servyouzhuhai.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin;
import cn.com.talvonia.servyouzhuhai.activity.web.TaxWebActivity;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.SelectCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangeCompany;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestChangePerson;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestLogin;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestResendAppMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.request.RequestUpdateDeviceId;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.RequestBase;
import cn.com.talvonia.servyouzhuhai.comon.operations.OperationsManager;
import cn.com.talvonia.servyouzhuhai.comon.operations.PreferencesVATDeclare;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareContentBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareExtraBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.bean.VATDeclareRequestBean;
import cn.com.talvonia.servyouzhuhai.comon.operations.imps.CheckUserInfoOperations;
import cn.com.talvonia.servyouzhuhai.comon.push.PushUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.StatisticsUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UrlUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.CertRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.NRSRole;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean;
import cn.com.talvonia.servyouzhuhai.comon.view.TalvoniaAlertDialog;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.popupwindow.LoadingWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 广东登录方法类
 */
public class LoginCommon implements RequestBase.OnResponseListener {
    /**
     * Last accepted login response. Its tcg is sent with company and person switches and handed to
     * UserInfoManager in selectSuccess, so it must be set before those run.
     */
    private LoginInfoResponse response;
    /**
     * Role passed to UserInfoManager.onLogin: yhxx itself for a person login, or an NRSRole built
     * from the first company for other logins.
     */
    private IRole mRole;
    /**
     * Company for the session, taken from nsrs[0] or set by requestSelectCompany just before
     * CHANGE_COMPANY. It is saved as the selected company when that request succeeds, and no
     * person-only path sets it.
     */
    private TaxCompanyBean mCompany;
    /**
     * Its login type and shxydm drive identity selection, the statistics events and the
     * CHANGE_PERSON branch.
     */
    private LoginRequestBean loginRequestBean;// 缓存下输入登录信息

    /**
     * Created lazily from activity in iShowLoading. While activity is null it stays null, and
     * showing or hiding does nothing.
     */
    private LoadingWindow loadingWindow = null;
    private ILoginListener iLoginListener = null;
    /**
     * Set only by doLogin. Dialogs, the bind page and the JSON asset read all use it.
     */
    private Activity activity;

    public interface ILoginListener {
        void iLoginSuccess();

        /**
         * Receives the Object passed to onFailure, which is a plain String when this class reports
         * the failure itself.
         */
        void iLoginFailure(Object msg);
    }

    /**
     * 登录
     */
    public void doLogin(LoginRequestBean loginBean, String uuid, String sjyzm, Activity activity,
                        ILoginListener iLoginListener) {
        // Stored even when loginBean is null, though nothing else happens in that case.
        this.activity = activity;
        if (loginBean != null) {
            iShowLoading(true);
            loginBean.setUuid(uuid);
            loginBean.setSjyzm(sjyzm);
            // The "LOGIN" tag routes the response to the interactive branch of onSuccess, which
            // hides the loading window and sends statistics events.
            RequestLogin mRequest = new RequestLogin("LOGIN", loginBean);
            mRequest.setOnResponseListener(this).startRequest();
            this.loginRequestBean = loginBean;
            // 注册回调
            this.iLoginListener = iLoginListener;
        }
    }

    /**
     * 利用本地登陆信息登陆
     */
    public void loginSilence(LoginRequestBean loginBean) {
        // Without a listener, the outcome shows only through UserInfoManager state and the
        // SELECT_IDENTITY event.
        loginSilence(loginBean, null);
    }

    public void loginSilence(LoginRequestBean loginBean, ILoginListener iLoginListener) {
        if (loginBean != null) {
            // 注册回调
            this.iLoginListener = iLoginListener;
            this.loginRequestBean = loginBean;
            // "LOGIN_SILENCE" differs from LOGIN: it shows no loading window, sends no statistics,
            // and reports no failure when a non-person account has an empty company list.
            RequestLogin mRequest = new RequestLogin("LOGIN_SILENCE", loginBean);
            mRequest.setOnResponseListener(this).startRequest();
        }
    }

    /**
     * Stores certRole locally, then builds a ConfirmSubmit with result "1", the name and id fields
     * and mSmxxId, and hands it to UserInfoManager. If onSaveCertStatus returns false, a
     * CheckUserInfoOperations task is started. Any exception inside the try, such as one from a
     * null certRole, is only printed, so the login carries on.
     */
    private void saveCertInfo(CertRole certRole, String mSmxxId) {
        LocalStorageUtil.setCertRole(certRole);
        try {
            ConfirmSubmit mSubmit = new ConfirmSubmit();
            mSubmit.result = "1";
            mSubmit.xm = certRole.getXm();
            mSubmit.zjhm = certRole.getZjhm();
            mSubmit.smxxid = mSmxxId;
            UserInfoManager.getInstance().onSaveCertInfo(mSubmit);
            //判断缓存中的实名信息状态
            boolean isExits = UserInfoManager.getInstance().onSaveCertStatus(mSubmit.xm, mSubmit.zjhm, mSubmit.smxxid);
            if (!isExits) {
                OperationsManager.getInstance().RunTask(new CheckUserInfoOperations());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String method, Object respond) {
        if (TextUtils.equals("LOGIN", method)) {
            // The loading window is hidden first, so every outcome leaves it hidden, including the
            // early return below, which calls neither listener method.
            iShowLoading(false);
            if (respond == null || !(respond instanceof LoginInfoResponse)) {
                // 没有数据或错误
                return;
            }
            // 获取登录信息结果
            LoginInfoResponse mResponse = (LoginInfoResponse) respond;
            // 登录成功
            if (mResponse.yhxx != null) {
                // 保存实名认证信息到本地
                saveCertInfo(mResponse.smzxx, mResponse.yhxx.smxxid);
                // Saved before selectIdentity or selectSuccess runs, because both read
                // response.tcg and response.nsrs.
                this.response = mResponse;
                //如果是个人登录
                if (UserUtil.isPersonLogin(mResponse.yhxx.sjly)) {
                    mRole = mResponse.yhxx;
                    // 绑定设备
                    RequestUpdateDeviceId updateDeviceId = new RequestUpdateDeviceId
                            (
                                    "UPDATE_DEVICE_ID", mRole.getUsername());
                    // Device binding has no listener, so its result does not affect the login.
                    updateDeviceId.startRequest();
                    // Passes the login type and shxydm that were entered. For example,
                    // LOGIN_TYPE_COMPANY with a shxydm selects the matching company from nsrs.
                    selectIdentity(mResponse, loginRequestBean.getLoginType(), loginRequestBean.getShxydm());
                }
                //企业登录
                else {
                    //获取用户绑定的企业信息列表
                    if (mResponse.nsrs != null && mResponse.nsrs.size() > 0) {
                        // A non-person account uses the first company. With an empty list, the
                        // message below is routed through onFailure under the LOGIN tag.
                        this.mCompany = mResponse.nsrs.get(0);
                        this.mRole = NRSRole.create(mCompany, mResponse.yhxx);

                        // 绑定设备
                        RequestUpdateDeviceId updateDeviceId = new RequestUpdateDeviceId
                                (
                                        "UPDATE_DEVICE_ID", mRole.getUsername());
                        updateDeviceId.startRequest();
                        selectSuccess();
                    } else {
                        // 企业帐号与个人帐号登录框是区分的
                        onFailure(method, "企业帐号不允许登录，请登录个人帐号");
                    }
                }

            } else {
                onFailure(method, "数据有误，请稍后重试。");
            }

            // 登录埋点
            if (loginRequestBean != null) {
                if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_USER)) {
                    StatisticsUtil.onEvent("gd_login_yhm_mm_success");
                } else if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_PHONE)) {
                    if (StringUtil.equals(loginRequestBean
                            .getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                        StatisticsUtil.onEvent("gd_login_sjhm_mm_success");
                    } else if (StringUtil.equals(loginRequestBean
                            .getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {
                        StatisticsUtil.onEvent("gd_login_sjhm_yzm_success");
                    }
                } else if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_IDENTITY)) {
                    if (StringUtil.equals(loginRequestBean
                            .getCheckType(), IViewLogin.CHECK_TYPE_PASSWORD)) {
                        StatisticsUtil.onEvent("gd_login_zjhm_mm_success");
                    } else if (StringUtil.equals(loginRequestBean
                            .getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {
                        StatisticsUtil.onEvent("gd_login_zjhm_yzm_success");
                    }
                }
            }
            MobclickAgent.onEvent(BaseApplication.app, "guangdong_login_success");
        } else if (TextUtils.equals("LOGIN_SILENCE", method)) {
            if (respond == null || !(respond instanceof LoginInfoResponse)) {
                // 没有数据或错误
                return;
            }
            // 获取登录信息结果
            LoginInfoResponse mResponse = (LoginInfoResponse) respond;
            // 登录成功
            if (mResponse.yhxx != null) {
                // 保存实名认证信息到本地
                saveCertInfo(mResponse.smzxx, mResponse.yhxx.smxxid);
                this.response = mResponse;
                //如果是个人登录
                if (UserUtil.isPersonLogin(mResponse.yhxx.sjly)) {
                    mRole = mResponse.yhxx;
                    SelectCompanyBean selectCompanyData = UserInfoManager.getInstance().getSelectCompanyData();
                    // A silent login replays a previously selected company: LOGIN_TYPE_COMPANY with
                    // the saved shxydm selects it again. Otherwise no company is chosen, which
                    // ends in the change-person request when an ID number exists.
                    if (selectCompanyData != null && !TextUtils.isEmpty(selectCompanyData.shxydm)) {
                        //自动登陆重新选择企业身份
                        selectIdentity(mResponse, IViewLogin.LOGIN_TYPE_COMPANY, selectCompanyData.shxydm);

                    } else {
                        //自动登陆成功
                        selectIdentity(mResponse, null, null);
                    }

                }
                //企业登录
                else {
                    //获取用户绑定的企业信息列表
                    if (mResponse.nsrs != null && mResponse.nsrs.size() > 0) {
                        // Unlike the LOGIN branch, an empty company list here ends with no
                        // listener call.
                        this.mCompany = mResponse.nsrs.get(0);
                        this.mRole = NRSRole.create(mCompany, mResponse.yhxx);
                        selectSuccess();
                    }
                }
            }
        } else if (StringUtil.equals(method, "CHANGE_COMPANY")) {
            iShowLoading(false);
            // mCompany was set in requestSelectCompany before the request, so this saves the
            // company that was chosen.
            UserInfoManager.getInstance().saveSelectCompany(mCompany);
            selectSuccess();
        } else if (StringUtil.equals(method, "CHANGE_PERSON")) {
            iShowLoading(false);
            // LOGIN_TYPE_COMPANY here means the user pressed "企业绑定" in the not-bound dialog, so the binding
            // page opens as well as completing the login.
            if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_COMPANY)) {
                goToBindView();
            }
            // For company logins, startActivity for the bind page is called before selectSuccess
            // announces the login.
            selectSuccess();
        }
    }

    /**
     * 选择身份，个人/企业
     */
    private void selectIdentity(LoginInfoResponse mResponse, String loginType, String shxydm) {
        //若身份证号为空或者为null，则不判断企业绑定状态
        if (StringUtil.isEmpty(mResponse.yhxx.getCardIdNumber()) || StringUtil.equals(mResponse.yhxx.getCardIdNumber(), "null")) {
            selectSuccess();
        } else {
            boolean isCompanyLogin = StringUtil.equals(loginType, IViewLogin.LOGIN_TYPE_COMPANY);
            if (isCompanyLogin) {
                //【成功】选择的企业的信息在list中
                //绑定企业
                TaxCompanyBean taxCompanyBean = null;
                if (mResponse.nsrs != null) {
                    // The loop does not break, so with duplicate ids the last match wins.
                    for (TaxCompanyBean item : mResponse.nsrs) {
                        //相同税号的企业在list中
                        if (TextUtils.equals(shxydm, item.getCompanyId())) {
                            taxCompanyBean = item;
                        }
                    }
                }
                requestSelectCompany(taxCompanyBean);
            } else {
                //【失败】
                requestSelectCompany(null);
            }
        }
    }

    @Override
    public void onFailure(String method, Object msg) {
        // Shared by every tag. The message is forwarded unchanged, and silent logins without a
        // listener drop it.
        iShowLoading(false);
        if (iLoginListener != null) {
            iLoginListener.iLoginFailure(msg);
        }
    }

    public void iActivityResult(int requestCode, int resultCode, Intent data) {
        // Only ACTIVITY_RESULT_CODE_SELECT counts as success. requestCode and data are not read.
        if (resultCode == ConstantValue.ACTIVITY_RESULT_CODE_SELECT) {
            if (iLoginListener != null) {
                iLoginListener.iLoginSuccess();
            }
        }
    }

    /**
     * A company with an empty gszdjxh, or with sxqybz "B", only gets a tip dialog, and no listener
     * method is called. Any other company becomes mCompany and is sent as CHANGE_COMPANY with
     * response.tcg and its qybdid. A null bean leads to the person switch, either right away or
     * after confirmation, depending on loginRequestBean's login type rather than the type passed
     * to selectIdentity.
     */
    public void requestSelectCompany(TaxCompanyBean bean) {
        if (bean != null) {
            if (StringUtil.isEmpty(bean.gszdjxh)) {
                TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP);
                dialog.setContent("您好！当前纳税人暂不能使用此APP办理增值税、发票相关业务，如需办理其他税（费）业务，请登录广东省电子税务局网页或广东税务微信公众号进行办理。");
                dialog.show();
            } else {
                if (StringUtil.equals(bean.sxqybz, "B")) {
                    TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.TIP);
                    dialog.setContent("您好！您选择的企业是纯社保单位，请通过其他渠道进入办理！谢谢！");
                    dialog.show();
                } else {
                    mCompany = bean;
                    iShowLoading(true);
                    // Reads response.tcg, so a login response must already have been handled.
                    RequestChangeCompany mRequest = new RequestChangeCompany("CHANGE_COMPANY", response.tcg, bean.qybdid);
                    mRequest.setOnResponseListener(this).startRequest();
                }
            }
        } else {
            //断言当前登录方式为：广东特有登录
            if (StringUtil.equals(loginRequestBean.getLoginType(), IViewLogin.LOGIN_TYPE_COMPANY)) {
                // The confirm button sends CHANGE_PERSON, whose success opens the bind page for
                // this login type. Closing sends nothing, so no listener method is called.
                TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM);
                dialog.setContent("您当前账号与该企业不存在绑定关系，请检查输入的识别号是否有误，确实无误的，请点击企业绑定按钮进行授权申请！")
                        .setConfrimText("企业绑定")
                        .setCancelText("关闭").setOnTalvoniaDialogClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogClick() {
                    @Override
                    public void onClickPositive() {
                        //企业绑定
                        //更换身份
                        iShowLoading(true);
                        RequestChangePerson mRequest = new RequestChangePerson("CHANGE_PERSON", response.tcg);
                        mRequest.setOnResponseListener(LoginCommon.this).startRequest();
                    }

                }).setOnTalvoniaDialogCancelClickListener(new TalvoniaAlertDialog.OnTalvoniaDialogCancelClick() {
                    @Override
                    public void onClickNegtive() {
                        //关闭
                    }
                }).show();
            } else {
                // For login types other than LOGIN_TYPE_COMPANY, a missing company switches to the person
                // identity without asking.
                RequestChangePerson mRequest = new RequestChangePerson("CHANGE_PERSON", response.tcg);
                mRequest.setOnResponseListener(LoginCommon.this).startRequest();

            }
        }
    }

    private void selectSuccess() {
        // UserInfoManager is updated before the listener is told, so listener code runs after
        // onLogin and saveLoginExtMap have stored the new state.
        UserInfoManager.getInstance().onLogin(mRole, response.tcg, response.nsrs, mCompany);
        UserInfoManager.getInstance().saveLoginExtMap(response.extMap);
        if (iLoginListener != null) {
            iLoginListener.iLoginSuccess();
        }
        // 注册推送服务
        PushUtil.registerPush(BaseApplication.app);
        // 重新发送应用消息
        new RequestResendAppMessage().startRequest();
        // 发送eventBus
        EventBus.getDefault().post("", "SELECT_IDENTITY");
    }

    private void goToBindView() {
        // Prefers the bind entry saved in PreferencesVATDeclare and falls back to the
        // "TaxQybdButton" entry of the bundled JSON. If neither exists, nothing opens.
        VATDeclareContentBean bean = PreferencesVATDeclare.getTaxBindCompany();
        if (bean != null) {
            openVATDeclareView(bean);
        } else {
            if (getLocalVATBean("TaxQybdButton") != null) {
                openVATDeclareView(getLocalVATBean("TaxQybdButton"));
            }
        }
    }

    private VATDeclareContentBean getLocalVATBean(String btnKey) {
        // Parses vatdeclareoperations.json from the activity's context on every call and returns
        // the first entry whose key equals btnKey, or null.
        VATDeclareRequestBean mRequestBean = JsonUtil.getClazzByGson(JsonUtil
                .getJsonFile(activity, "vatdeclareoperations.json"), VATDeclareRequestBean.class);
        //获取配置文档
        List<VATDeclareContentBean> mList = mRequestBean.getDataList();
        //缓存列表中根据key值获取bean
        for (VATDeclareContentBean bean : mList) {
            if (TextUtils.equals(bean.getKey(), btnKey)) {
                return bean;
            }
        }
        return null;
    }


    private void openVATDeclareView(VATDeclareContentBean bean) {
        // Opens TaxWebActivity with the entry value as "url", and copies the title and title
        // button from the extra info when they are present.
        Intent mIntent = new Intent();
        Bundle mBundle = new Bundle();
        //透传配置中的Extra数据
        VATDeclareExtraBean mExtraBean = bean.getExtraInfo();
        if (mExtraBean != null) {
            if (mExtraBean.getTitle() != null) {
                mBundle.putString("title", mExtraBean.getTitle());
            }
            if (mExtraBean.getTitleButton() != null) {
                mBundle.putSerializable("ACTIVITY_INTENT_TRANS_FIRST", (Serializable)
                        mExtraBean.getTitleButton());
            }
        }
        String mUrl = bean.getValue();
        //拼接url
        try {
            // The lt parameter is added only when a login response with yhxx exists; otherwise the
            // configured URL is used as is.
            if (response != null && response.yhxx != null) {
                String lt = UrlUtil.getRuleLt(response.tcg, response.yhxx.yhid, response
                        .yhxx.yhm);
                // The lt parameter is joined with "?" or "&" depending on whether the URL already
                // has a query. For example, "a/b" becomes "a/b?lt=…" and "a/b?x=1" becomes
                // "a/b?x=1&lt=…". If building lt throws, the URL is left unchanged.
                if (!mUrl.contains("?")) {
                    mUrl = UrlUtil.urlMosaic(mUrl, "?lt=" + lt);
                } else {
                    mUrl = UrlUtil.urlMosaic(mUrl, "&" + "lt=" + lt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBundle.putString("url", mUrl);
        mIntent.putExtras(mBundle);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(activity, TaxWebActivity.class);
        activity.startActivity(mIntent);
    }

    /***************************************UI展示*********************************************************/
    public void iShowLoading(boolean isShow) {
        // Show and dismiss only act when the state changes, so repeated calls with the same value
        // do nothing.
        if (loadingWindow == null && activity != null) {
            loadingWindow = new LoadingWindow(activity);
        }
        if (loadingWindow != null) {
            if (isShow) {
                if (!loadingWindow.isShowing()) {
                    loadingWindow.onShow();
                }
            } else {
                if (loadingWindow.isShowing()) {
                    loadingWindow.dismiss();
                }
            }
        }
    }

    public void iShowDialog(Object msg) {
        // Nothing is shown once the activity is finishing, and an empty message falls back to a
        // generic service-error text.
        if (!activity.isFinishing()) {
            TalvoniaAlertDialog dialog = new TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR);
            dialog.setContent(StringUtil.isEmpty((String) msg) ? "服务异常，请稍后再试" : (String) msg).show();
        }
    }
}
