/*
 * Model side of an SMS confirmation and real-name certification screen: each request method builds
 * a JSON or Gson body, sends it through NetMethods or ModelCertRequest with a string tag and this
 * object as listener, and the two result callbacks route the outcome to the ICtrlSmsConfirm
 * presenter. The tag is the only link between a request and its reply, so iResultSuccess and
 * iResultFailure branch on it to choose which presenter callback to fire. Missing or malformed
 * replies become failure callbacks with an empty or fixed fallback message. The login SMS request
 * also reads, and briefly changes, the login data held by UserInfoManager.
 */
package cn.com.talvonia.servyouzhuhai.activity.smsconfirm.imps;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps.ModelCertRequest;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.LoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.PreLoginRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.login.define.IViewLogin;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.ICtrlSmsConfirm;
import cn.com.talvonia.servyouzhuhai.activity.smsconfirm.define.IModelSmsConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMessage;
import cn.com.talvonia.servyouzhuhai.comon.net.NetMethods;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSmxxid;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSubmit;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetLoginCertGetSms;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.SendSmsBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.subbean.ConfirmCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil;
import cn.com.talvonia.servyouzhuhai.comon.tools.UserUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelSmsConfirmImp implements IModelSmsConfirm, INetResultListener {

    /**
     * Every request passes one of these tags and the callbacks compare them with equals, so the
     * ten values must stay distinct; a tag with no branch below gets no presenter callback at all.
     */
    private static final String CONFIRM_TAG = "CONFIRM_TAG";
    private static final String CODE_SMG_TAG = "CODE_SMG_TAG";
    private static final String SAVE_TAG = "SAVE_TAG";
    private static final String CHECK_TAG = "CHECK_TAG";
    private static final String CHECK_MOBILE_UNIQUE_TAG = "CHECK_MOBILE_UNIQUE_TAG";
    private static final String LOGIN_CERT_GET_SMS_TAG = "LOGIN_CERT_GET_SMS_TAG";
    private static final String VERIF_ZHIMA = "VERIF_ZHIMA";
    private static final String UPDATE_CERT_ZHIMA = "UPDATE_CERT_ZHIMA";
    private static final String SAVE_CERT_CARD = "SAVE_CERT_CARD";
    private static final String UPDATE_CERT_CARD = "UPDATE_CERT_CARD";
    /**
     * Set once in the constructor; every success or failure outcome is delivered to this
     * presenter.
     */
    private ICtrlSmsConfirm mPresent;

    public ModelSmsConfirmImp(ICtrlSmsConfirm present) {
        this.mPresent = present;
    }

    /**
     * The body is {"sjhm": mobile}. checkUnique picks both the endpoint and the tag, and the tag
     * decides the reply path: CHECK_MOBILE_UNIQUE_TAG hands the returned SMS code id to
     * checkMobileUnique, while CODE_SMG_TAG only calls requestSmsSuccess.
     */
    @Override
    public void requestSmsCode(String mobile, boolean checkUnique) {
        JSONObject object = new JSONObject();
        try {
            object.put("sjhm", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!checkUnique) {
            // 免唯一校验
            NetMethods.doRequestSmsCode(NBSJSONObjectInstrumentation.toString(object), CODE_SMG_TAG, this);
        } else {
            NetMethods.doRequestSmsCodeWithConfirm(NBSJSONObjectInstrumentation.toString(object), CHECK_MOBILE_UNIQUE_TAG, this);
        }
    }

    /**
     * Builds one PreLoginRequestBean from the stored login data, and the stored login type decides
     * which fields it carries. With no stored data the presenter gets requestSmsFailure("") at
     * once. A login type that matches none of the four branches leaves loginData null, so nothing
     * is sent and no callback follows.
     */
    @Override
    public void requestLoginCertGetSmsNew(String sjhm) {
        LoginRequestBean loginRequestData = UserInfoManager.getInstance().getLoginRequestData();
        if (loginRequestData == null) {
            mPresent.requestSmsFailure("");
            return;
        }
        // Stays null unless one of the four known login types matches below.
        PreLoginRequestBean loginData = null;
        String loginType = loginRequestData.getLoginType();
        // For LOGIN_TYPE_COMPANY the stored login type is switched to LOGIN_TYPE_USER when a
        // username exists and to LOGIN_TYPE_PHONE otherwise, so the request id gets that prefix,
        // for example "0_" followed by the current milliseconds. It is then put back to
        // LOGIN_TYPE_COMPANY so the stored type ends as it was on entry.
        if (TextUtils.equals(IViewLogin.LOGIN_TYPE_COMPANY, loginType)) {
            if (!TextUtils.isEmpty(loginRequestData.getUsername())) {
                loginRequestData.setLoginType(IViewLogin.LOGIN_TYPE_USER);
                loginData = new PreLoginRequestBean(loginRequestData.getUsername(), loginRequestData.getPassword(), loginRequestData.getLoginType() + "_" + System.currentTimeMillis(), null, null, null);
            } else {
                loginRequestData.setLoginType(IViewLogin.LOGIN_TYPE_PHONE);
                loginData = new PreLoginRequestBean(null, loginRequestData.getPassword(), loginRequestData.getLoginType() + "_" + System.currentTimeMillis(), sjhm, null, null);
            }
            loginRequestData.setLoginType(IViewLogin.LOGIN_TYPE_COMPANY);
        } else if (TextUtils.equals(IViewLogin.LOGIN_TYPE_USER, loginType)) {// 普通登录
            // Ordinary login sends username and password, with a request id such as the user type
            // prefix, "_", then the current milliseconds.
            loginData = new PreLoginRequestBean(loginRequestData.getUsername(), loginRequestData.getPassword(), loginRequestData.getLoginType() + "_" + System.currentTimeMillis(), null, null, null);
        } else if (TextUtils.equals(IViewLogin.LOGIN_TYPE_PHONE, loginType)) {// 手机快捷登录
            // Phone login starts with the mobile number and no password or document fields; the
            // check type below adds exactly one of them.
            loginData = new PreLoginRequestBean(null, null, loginRequestData.getLoginType() + "_" + System.currentTimeMillis(), sjhm, null, null);
            // With CHECK_TYPE_CODE the document number goes along with the SMS code. Otherwise the
            // login password does.
            if (StringUtil.equals(loginRequestData.getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {
                loginData.setZjhm(loginRequestData.getZjhm());
            } else {// 登录密码校验
                loginData.setPassword(loginRequestData.getPassword());
            }
        } else if (TextUtils.equals(IViewLogin.LOGIN_TYPE_IDENTITY, loginType)) {// 证件号码登录
            // Document login sends the document type code and number, and no username or mobile.
            loginData = new PreLoginRequestBean(null, null, loginRequestData.getLoginType() + "_" + System.currentTimeMillis(), null, loginRequestData.getZjlxDm(), loginRequestData.getZjhm());
            // For document login the password is added only when the check type is not
            // CHECK_TYPE_CODE.
            if (!StringUtil.equals(loginRequestData.getCheckType(), IViewLogin.CHECK_TYPE_CODE)) {// 登录密码校验
                loginData.setPassword(loginRequestData.getPassword());
            }
        }
        // The bean is wrapped as {"body": [loginData]} and serialized with Gson. The reply comes
        // back hex-encrypted and is decoded in the LOGIN_CERT_GET_SMS_TAG branch.
        if (loginData != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            List<PreLoginRequestBean> list = new ArrayList<>();
            list.add(loginData);
            map.put("body", list);
            NetMethods.loginCertGetSmsNew(LOGIN_CERT_GET_SMS_TAG, JsonUtil.getJsonStringByGson(map), this);
        }
    }

    /**
     * Only a negative outcome reaches the presenter. A successful NetCertMobile reply triggers no
     * callback.
     */
    @Override
    public void requestCheckCertification(String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("sjhm", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetMethods.doCheckCertificationByMobile(CHECK_TAG, NBSJSONObjectInstrumentation.toString(object), this);
    }

    /**
     * Sends the mobile as "sjhm" and the code as "sjyzm". The CONFIRM_TAG branch counts it as
     * confirmed only when the first body element has yzjg equal to "Y".
     */
    @Override
    public void requestSmsConfirm(String mobile, String smsCode) {
        JSONObject object = new JSONObject();
        try {
            object.put("sjhm", mobile);
            object.put("sjyzm", smsCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetMethods.doRequestSmsConfirm(NBSJSONObjectInstrumentation.toString(object), CONFIRM_TAG, this);
    }

    /**
     * The body comes from getBodySaveCertInfo, which renames several ConfirmCertInfo fields.
     */
    @Override
    public void requestSaveCertInfo(ConfirmCertInfo params) {
        NetMethods.doRequestSaveCertInfo(SAVE_TAG, getBodySaveCertInfo(params), this);
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
     * has one, such as the main thread; otherwise Android throws before the request is made.
     */
    @Override
    public void requestSaveCertZhima(PeopleDetailBean params, String authType, String certTokenCTID, String smsCode) {
        ModelCertRequest.sendZhimaVerify(params, authType, certTokenCTID, smsCode, VERIF_ZHIMA, this, new Handler());
    }

    @Override
    public void requestUpdateCertZhima(PeopleDetailBean peopleDetailBean, String authType, String certTokenCTID, String smsCode) {
        ModelCertRequest.updateCertZhima(peopleDetailBean, authType, certTokenCTID, smsCode, UPDATE_CERT_ZHIMA, this, new Handler());
    }

    /**
     * Save and update use the same confirmCertInfo endpoint and the same Gson body. Only the tag
     * differs, and it selects the save or update callbacks.
     */
    @Override
    public void saveCertCardInfo(ConfirmCertInfo params) {
        NetMethods.confirmCertInfo(SAVE_CERT_CARD, JsonUtil.getJsonStringByGson(params), this);
    }

    @Override
    public void updateCertCardInfo(ConfirmCertInfo params) {
        NetMethods.confirmCertInfo(UPDATE_CERT_CARD, JsonUtil.getJsonStringByGson(params), this);
    }

    /**
     * Start events are ignored for every tag.
     */
    @Override
    public void iResultStart(String tag) {

    }

    /**
     * CHECK_MOBILE_UNIQUE_TAG is tested first and every other tag is tested in the else chain.
     * Each branch ends in exactly one presenter call, except the CHECK_TAG success case and a
     * SAVE_CERT_CARD success with an empty body, which end in none.
     */
    @Override
    public void iResultSuccess(NetResponse response, String tag) {
        if (tag.equals(CHECK_MOBILE_UNIQUE_TAG)) {
            // The instanceof test also rejects a null result, so any result that is not a
            // SendSmsBean is reported as requestSmsFailure("").
            if (response != null && response.getResult() != null && response.getResult() instanceof SendSmsBean) {
                SendSmsBean base = (SendSmsBean) response.getResult();
                if (base.isSuccess()) {
                    // A successful reply with an empty body still counts as unique; the presenter
                    // then receives a null SMS code id instead of a failure.
                    if (base.body != null && base.body.length > 0) {
                        mPresent.checkMobileUnique(base.body[0].smscode_id);
                    } else {
                        mPresent.checkMobileUnique(null);
                    }
                } else {
                    mPresent.requestSmsFailure(base.message);
                }
            } else {
                mPresent.requestSmsFailure("");
            }
        } else {
            if (tag.equals(CODE_SMG_TAG)) {
                // Any result type other than NetCertBase is treated as a failure with an empty
                // message.
                if (response != null && response.getResult() != null && response.getResult() instanceof NetCertBase) {
                    NetCertBase base = (NetCertBase) response.getResult();
                    if (base.isSuccess()) {
                        mPresent.requestSmsSuccess();
                    } else {
                        mPresent.requestSmsFailure(base.message);
                    }
                } else {
                    mPresent.requestSmsFailure("");
                }
            } else if (tag.equals(LOGIN_CERT_GET_SMS_TAG)) {
                if (response != null && response.getResult() != null) {
                    // The result's text is hex-encrypted, so it is decrypted with
                    // EncryptUtil.decryptHexLogin before Gson parses it into NetLoginCertGetSms.
                    String result = response.getResult().toString();
                    result = EncryptUtil.decryptHexLogin(result);
                    NetLoginCertGetSms jsonObject = JsonUtil.getClazzByGson(result, NetLoginCertGetSms.class);
                    if (result != null && jsonObject != null && jsonObject.isSuccess()
                            && jsonObject.body != null && jsonObject.body.length > 0) {
                        // Success needs both isSuccess and a first body element whose loginResCode
                        // is "0". Any other code passes that element's loginResMsg to the
                        // presenter, and the UUID is forwarded only on "0".
                        if (jsonObject.body[0].loginResCode.equals("0")) {//发送验证码成功
                            mPresent.requestLoginCertSmsSuccess(jsonObject.body[0].UUID);
                        } else {
                            mPresent.requestSmsFailure(jsonObject.body[0].loginResMsg);
                        }
                    } else {
                        mPresent.requestSmsFailure("");
                    }
                } else {
                    mPresent.requestSmsFailure("");
                }
            } else if (tag.equals(CONFIRM_TAG)) {// 短信确定
                // Every path that does not reach yzjg "Y" falls through to the single
                // requestConfirmFailure call below. The return after requestConfirmSuccess is what
                // keeps the failure callback from firing as well.
                if (response != null && response.getResult() != null) {
                    if (response.getResult() instanceof NetCertConfirm) {
                        NetCertConfirm base = (NetCertConfirm) response.getResult();
                        if (base.isSuccess()) {
                            if (base.body != null && base.body.length > 0) {
                               if(base.body[0].yzjg.equals("Y")){
                                   mPresent.requestConfirmSuccess();
                                   return;
                               }
                            }
                        }
                    }
                }
                mPresent.requestConfirmFailure("短信验证失败");
            } else if (tag.equals(SAVE_TAG)) {// 实名认证绑定手机
                // Only a NetCertBase result is inspected. Anything else, including null, reports
                // the fixed fallback text through requestSaveCertInfoFailure.
                if (response != null && response.getResult() != null && response.getResult() instanceof NetCertBase) {
                    NetCertBase base = (NetCertBase) response.getResult();
                    if (base.isSuccess()) {
                        mPresent.requestSaveCertInfoSuccess();
                    } else {
                        mPresent.requestSaveCertInfoFailure(base.message);
                    }
                } else {
                    mPresent.requestSaveCertInfoFailure("实名认证关联失败");
                }
            } else if (tag.equals(CHECK_TAG)) {// 是否实名认证
                // When the reply is a successful NetCertMobile nothing is called; only a failed
                // reply or a wrong result type reaches iCheckCertificationeFailure.
                if (response != null && response.getResult() != null && response.getResult() instanceof NetCertMobile) {
                    NetCertMobile base = (NetCertMobile) response.getResult();
                    if (!base.isSuccess()) {
                        mPresent.iCheckCertificationeFailure(base.message);
                    }
                } else {
                    mPresent.iCheckCertificationeFailure("");
                }
            } else if (tag.equals(VERIF_ZHIMA)) {// 芝麻信用认证
                if (response != null && response.getResult() != null) {
                    // Unlike the card branches, this reply is parsed from its text with Gson
                    // instead of being cast. A successful reply must still carry at least one body
                    // element, whose smxxid is passed on; an empty body counts as failure.
                    String result = response.getResult().toString();
                    NetCertSmxxid base = JsonUtil.getClazzByGson(result, NetCertSmxxid.class);
                    if (base != null) {
                        if (base.isSuccess()) {
                            if (base.body != null && base.body.length > 0) {
                                mPresent.requestSaveCertInfoZhimaSuccess(base.body[0].smxxid);
                            } else {
                                mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
                            }
                        } else {
                            // An empty server message is replaced with the fixed fallback text, so
                            // the presenter never shows a blank error.
                            mPresent.requestSaveCertInfoZhimaFailure(
                                StringUtil.isEmpty(base.message) ? "实名认证失败" : base.message
                            );
                        }
                    } else {
                        mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
                    }
                } else {
                    mPresent.requestSaveCertInfoZhimaFailure("实名认证失败");
                }
            } else if (tag.equals(UPDATE_CERT_ZHIMA)) {// 芝麻信用认证更新
                if (response != null && response.getResult() != null) {
                    // Parsed as NetCertSubmit. Success needs no body, and an empty message falls
                    // back to the same text the VERIF_ZHIMA branch uses.
                    String result = response.getResult().toString();
                    NetCertSubmit base = JsonUtil.getClazzByGson(result, NetCertSubmit.class);
                    if (base != null) {
                        if (base.isSuccess()) {
                            mPresent.requestUpdateCertInfoZhimaSuccess();
                        } else {
                            mPresent.requestUpdateCertInfoZhimaFailure(
                                    StringUtil.isEmpty(base.message) ? "实名认证失败" : base.message
                            );
                        }
                    } else {
                        // A reply Gson cannot turn into NetCertSubmit gets a different fallback
                        // text from the one used for a server-side failure above.
                        mPresent.requestUpdateCertInfoZhimaFailure("实名信息更新失败");
                    }
                } else {
                    mPresent.requestUpdateCertInfoZhimaFailure("实名信息更新失败");
                }
            } else if (tag.equals(SAVE_CERT_CARD)) {// 银行卡认证
                if (response != null && response.getResult() != null) {
                    // The result is cast directly to NetCertSmxxid rather than parsed. The smxxid
                    // of the first body element is forwarded only when the body is non-empty.
                    NetCertSmxxid base = (NetCertSmxxid) response.getResult();
                    if (base.isSuccess()) {
                        if (base.body != null && base.body.length > 0) {
                            mPresent.requestSaveCertCardSuccess(base.body[0].smxxid);
                        }
                    } else {
                        mPresent.requestSaveCertCardFailure(base.message);
                    }
                } else {
                    mPresent.requestSaveCertCardFailure("实名认证失败");
                }
            } else if (tag.equals(UPDATE_CERT_CARD)) {// 银行卡认证更新
                if (response != null && response.getResult() != null) {
                    // Same cast as SAVE_CERT_CARD, but success ignores the body and only signals
                    // completion.
                    NetCertSmxxid base = (NetCertSmxxid) response.getResult();
                    if (base.isSuccess()) {
                        mPresent.requestUpdateCertCardSuccess();
                    } else {
                        mPresent.requestUpdateCertCardFailure(base.message);
                    }
                } else {
                    mPresent.requestUpdateCertCardFailure("实名信息更新失败");
                }
            }
        }
    }

    @Override
    public void iResultFailure(NetException exception, String tag) {
        if (tag.equals(CODE_SMG_TAG)) {// 发送短信验证码
            mPresent.requestSmsFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(CHECK_MOBILE_UNIQUE_TAG)) {// 发送短信验证码(检验是否已被绑定)
            mPresent.requestSmsFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(LOGIN_CERT_GET_SMS_TAG)) {
            mPresent.requestSmsFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(CONFIRM_TAG)) {// 短信确定
            mPresent.requestConfirmFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(SAVE_TAG)) {// 关联实名认证
            mPresent.requestSaveCertInfoFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(CHECK_TAG)) {// 手机绑定的实名信息已认证校验
            mPresent.iCheckCertificationeFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(VERIF_ZHIMA)) {// 芝麻信用认证
            mPresent.requestSaveCertInfoZhimaFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(UPDATE_CERT_ZHIMA)) {// 芝麻信用认证更新
            mPresent.requestUpdateCertInfoZhimaFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(SAVE_CERT_CARD)) {// 银行卡认证
            mPresent.requestSaveCertCardFailure(NetMessage.getMessage(exception.getMsgCode()));
        } else if (tag.equals(UPDATE_CERT_CARD)) {// 银行卡认证更新
            mPresent.requestUpdateCertCardFailure(NetMessage.getMessage(exception.getMsgCode()));
        }
    }

    /**
     * 关联实名认证入参
     */
    private String getBodySaveCertInfo(ConfirmCertInfo params) {
        // Field names differ from ConfirmCertInfo: params.sjhm goes out as "smsjh" and
        // params.rzjgid as "smxxid". zjlx_dm comes from UserUtil and yhid from the current user,
        // not from params.
        JSONObject object = new JSONObject();
        try {
            object.put("xm", params.xm);
            object.put("smsjh", params.sjhm);// 手机号码
            object.put("yx", params.yx);
            object.put("zz", params.zz);
            object.put("smxxid", params.rzjgid);// 实名id
            object.put("zjlx_dm", UserUtil.getZJLXdm());
            object.put("zjhm", params.zjhm);
            object.put("yhid", UserInfoManager.getInstance().getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(object);
    }
}
