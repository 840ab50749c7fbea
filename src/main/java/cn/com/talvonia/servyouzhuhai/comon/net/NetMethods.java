/*
 * Builds and sends this app's HTTP calls, one static method per endpoint, mostly against
 * ConstantValue.BUREAU_NET_ADDRESS and in two cases against ConstantValue.INVOICE_NET_ADDRESS.
 * Most methods take a fresh NetRequest from NetRequest.obtain() and fill it in the same order:
 * request method, tag, base URL, path, optional headers through paramCertHeader or
 * paramDefaultHeader, a parser class, a body (usually passed through encryptCert), and the
 * listener, then call doRequestAsyn. Several methods skip the network entirely when
 * MockHttpManager.isMock is set. Three builders return an unsent request that carries an inline
 * IParseListener in place of a parser class. Login state and the TGC value are read from
 * UserInfoManager when each call is made.
 */
package cn.com.talvonia.servyouzhuhai.comon.net;

import cn.com.talvonia.banner.BannerUtil;
import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDInfoRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCTIDResultRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertCheckRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.bean.CertRequestBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps.ModelCertRequest;
import cn.com.talvonia.servyouzhuhai.activity.login.bean.NetPhoneNumBean;
import cn.com.talvonia.servyouzhuhai.comon.base.AbsNetResultListener;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.interceptor.bean.SecondaryCertBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AgreementBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.AuthorizeInfoResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.HttpBannerParser;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.InvoiceCertSignBean;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.KXToken;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LCBaseResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.LoginResponse;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliCertURL;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAliResult;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetAuthorizeNum;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertBase;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertConfirm;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertMobile;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertRegisterd;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertResult;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertSmxxid;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetCertUserInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetHallHttpParser;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetLoginCertGetSms;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetMessageInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetPermissionsInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.NetTaxpayerInfo;
import cn.com.talvonia.servyouzhuhai.comon.net.bean.SendSmsBean;
import cn.com.talvonia.servyouzhuhai.comon.net.request.base.HttpBaseParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.ETaxDocParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpCheckAllowParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpCheckLoginRiskParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpCheckRealNameParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpConfirmTaxpayerParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpDeclareParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpModifyStatusParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpPersonInfoParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpQueryCompanyParser;
import cn.com.talvonia.servyouzhuhai.comon.net.request.parser.HttpQueryDeviceId;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.preferences.NineGridDataPreferences;
import cn.com.talvonia.servyouzhuhai.comon.tools.EncryptUtil;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.fragment.homepage.bean.NoticeRequestBean;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.separate.MockHttpManager;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的网络请求在这里注册即可
 *
 */
public class NetMethods {
    /**
     * Path used by doOperationsFirstSubmit. getOperationsDynamicView writes the same path as a
     * string literal instead of using this constant, so a change here must be repeated there.
     */
    private static final String HTTP_FITST_METHOD = "/slptSoa/bondegate/bondeServiceServlet";

    /**
     * First login step path, posted by preLogin with a body encrypted by EncryptUtil.encryptLogin.
     */
    private static final String HTTP_PRE_LOGIN_METHOD = "/ssologin/auth/login.do";

    /**
     * Second login step path, posted by doLogin with form headers and a plain session body.
     */
    private static final String HTTP_LOGIN_METHOD = "/ssologin/login";

    /**
     * Check-code path posted by loginCertGetSmsNew, which builds its request the same way as
     * preLogin.
     */
    private static final String HTTP_CERT_SMS_NEW_METHOD = "/ssologin/base/sendCheckCode4TwoFactor.do";

    /**
     * Risk-check path posted by checkLoginRisk with a JSON body encrypted by encryptCert.
     */
    private static final String HTTP_CHECK_LOGIN_RISK = "/bszm/service/app_checkLoginRisk";

    /**
     * 登录第一阶段网络请求
     *
     * @param requestTag
     * @param session
     * @param listener
     */
    public static void preLogin(String requestTag, String session,
                                INetResultListener listener) {

        // Posts the session string after EncryptUtil.encryptLogin, not encryptCert. setClazz(null)
        // leaves the reply without a parser class, so the listener gets it without parsing into a
        // bean.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        // paramCertHeader also sets the 120000 ms timeout, so no separate setTimeout call is
        // needed here.
        paramCertHeader(netRequest);
        netRequest.setMethodUrl(HTTP_PRE_LOGIN_METHOD);
        netRequest.setClazz(null);
        netRequest.setBody(EncryptUtil.encryptLogin(session));
        netRequest.setINetResultListener(listener);
        // This method returns nothing. The caller learns the outcome only through the listener,
        // matched by requestTag.
        netRequest.doRequestAsyn();
    }

    /**
     * 登录风险校验
     *
     * @param listener
     */
    public static void checkLoginRisk(String requestTag, String username, String deviceId, INetResultListener listener) {

        // Builds a two-field JSON body from the username (key yhm) and the device id (key
        // device_id), encrypts it with encryptCert, and lets HttpCheckLoginRiskParser read the
        // reply.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        paramCertHeader(netRequest);
        netRequest.setMethodUrl(HTTP_CHECK_LOGIN_RISK);
        netRequest.setClazz(HttpCheckLoginRiskParser.class);
        JSONObject json = new JSONObject();
        // On Android a null value passed to JSONObject.put removes the key instead of storing JSON
        // null. A null username or deviceId therefore drops that field from the body rather than
        // failing.
        try {
            json.put("yhm", username);
            json.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // json.toString() produces the compact JSON text, for example
        // {"yhm":"u1","device_id":"d1"}, which encryptCert then turns into hex ciphertext.
        netRequest.setBody(encryptCert(json.toString()));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Same shape as preLogin: cert headers, a body from EncryptUtil.encryptLogin, and no parser
     * class. It differs only in posting to HTTP_CERT_SMS_NEW_METHOD.
     */
    public static void loginCertGetSmsNew(String requestTag, String session,
                                          INetResultListener listener) {

        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        paramCertHeader(netRequest);
        netRequest.setMethodUrl(HTTP_CERT_SMS_NEW_METHOD);
        netRequest.setClazz(null);
        netRequest.setBody(EncryptUtil.encryptLogin(session));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 登录第二阶段网络请求
     *
     * @param requestTag
     * @param session
     * @param listener
     */
    public static void doLogin(String requestTag, String session, INetResultListener listener) {
        // In mock mode, LoginResponse.class and the testlogin.json name go to MockHttpManager with
        // the same listener and tag, and no NetRequest is built.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(LoginResponse.class, "testlogin.json", listener, requestTag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            netRequest.setTag(requestTag);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            // Unlike the other login steps, this one uses paramDefaultHeader, which declares a
            // form-urlencoded content type. The session goes out exactly as passed, with no
            // encryption step.
            paramDefaultHeader(netRequest);
            netRequest.setMethodUrl(HTTP_LOGIN_METHOD);
            netRequest.setClazz(null);
            netRequest.setBody(session);
            netRequest.setINetResultListener(listener);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * No header helper and no setTimeout call, so this request runs with NetRequest's own
     * defaults. The session is encrypted with encryptCert, and HttpBaseParser reads the reply.
     */
    public static void requestTestPadPolling(String requestTag, String session, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/setIsNeedOpenIpad");
        netRequest.setClazz(HttpBaseParser.class);
        netRequest.setBody(encryptCert(session));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 第一次提交获取短信验证码
     */
    public static void doLoginSmsCode(String requestTag, String body, INetResultListener listener) {

        // The caller supplies the JSON body. It is encrypted with encryptCert, and the reply is
        // parsed into NetLoginCertGetSms. No header helper or timeout is set here.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/sendYzmForLogin");
        netRequest.setClazz(NetLoginCertGetSms.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 获取登陆实名认证信息
     */
    public static void doGetPersonInfo(String requestTag, String tgc, INetResultListener listener) {
        // GET request with no body. The login ticket goes out as the DZSWJ_TGC query parameter,
        // and the reply reaches the listener without a parser class.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/ssologin/auth/getSsoLoginInfo4crypt.do");
        // addQueryParam is the only place the tgc appears, so a null tgc leaves the server without
        // the ticket.
        netRequest.addQueryParam("DZSWJ_TGC", tgc);
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 获取banner请求
     */
    public static void doBanner(String requestTag, String body, INetResultListener listener) {
        // The body goes out as passed, with no encryptCert step, unlike most bureau calls in this
        // class. HttpBannerParser reads the reply.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_listLbtps");
        netRequest.setBody(body);
        netRequest.setClazz(HttpBannerParser.class);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Returns a configured request but never sends it; the caller must dispatch it. The body comes
     * from getBodyBanner, and the reply is unwrapped by the inline IParseListener instead of a
     * parser class. No listener is attached here.
     */
    public static NetRequest getBannerNetRequest(String requestTag) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_listLbtps");
        netRequest.setBody(getBodyBanner());
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        return NBSJSONObjectInstrumentation.toString(data);
                    } else {
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        return netRequest;
    }

    //申报征期查询
    public static void doVATDeclare(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to the app_common_listTxpzs path with a two-minute timeout. No
        // parser class is set, so the listener gets the reply without a bean mapping.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_common_listTxpzs");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //申报信息获取
    public static void doVATInfo(String requestTag, String body, INetResultListener listener) {
        // Same setup as doVATDeclare with a different path. Here HttpDeclareParser reads the reply
        // instead of passing it through unparsed.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_common_getZzsLx");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(HttpDeclareParser.class);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //更改主体
    public static void doChangeSelect(String requestTag, String qybdid, String tgc, INetResultListener listener) {
        // GET with three query parameters: the selected qybdid, a fixed qddm of 06, and the tgc.
        // The reply is parsed into LCBaseResponse.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/ssologin/auth/changeQySfNew.do");
        netRequest.addQueryParam("qybdid", qybdid);
        // doChangePerson sends the same qddm value, so the two identity-switch calls keep this
        // parameter identical.
        netRequest.addQueryParam("qddm", "06");
        netRequest.addQueryParam("DZSWJ_TGC", tgc);
        netRequest.setClazz(LCBaseResponse.class);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //删除企业信息
    public static void doDeleteCompany(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body and parses the reply into NetCertBase, the shared base result
        // type that many simple write calls here also use.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_delQybd");
        netRequest.setClazz(NetCertBase.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //查询企业列表
    public static void doQueryCompanyList(String requestTag, String body, INetResultListener listener) {
        // Lists bound companies. The encrypted body goes out with a two-minute timeout, and
        // HttpQueryCompanyParser reads the reply.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_listBdqys");
        netRequest.setClazz(HttpQueryCompanyParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //查询授权列表信息
    public static void doQueryAuthorize(String requestTag, String body, INetResultListener listener) {
        // In mock mode, AuthorizeInfoResponse and the test_listDbdSqsqs.json name go to
        // MockHttpManager. Otherwise the encrypted body is posted and parsed into the same
        // AuthorizeInfoResponse type.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(AuthorizeInfoResponse.class, "test_listDbdSqsqs.json", listener, requestTag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            // 超时时间
            netRequest.setTimeout(120000);
            netRequest.setTag(requestTag);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("/bszm/service/listDbdSqsqs");
            netRequest.setClazz(AuthorizeInfoResponse.class);
            netRequest.setBody(encryptCert(body));
            netRequest.setINetResultListener(listener);
            netRequest.doRequestAsyn();
        }
    }


    //实名认证接口(首次注册绑定)
    public static void doIdentification(String requestTag, String body, INetResultListener listener) {
        // Both branches use AuthorizeInfoResponse, the same type as doQueryAuthorize and
        // doAddAuthorize. A change to that class affects all three calls.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(AuthorizeInfoResponse.class, "test_saveQybdQrsf.json", listener, requestTag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            // 超时时间
            netRequest.setTimeout(120000);
            netRequest.setTag(requestTag);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("/bszm/service/app_saveQybdQrsf");
            netRequest.setClazz(AuthorizeInfoResponse.class);
            netRequest.setBody(encryptCert(body));
            netRequest.setINetResultListener(listener);
            netRequest.doRequestAsyn();
        }
    }

    //解除授权
    public static void doDischargePetition(String requestTag, String body, INetResultListener listener) {
        // The real branch posts the encrypted body to app_delQybdSqsq and parses the reply into
        // NetCertBase with a two-minute timeout.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "", listener, requestTag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            // 超时时间
            netRequest.setTimeout(120000);
            netRequest.setTag(requestTag);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("/bszm/service/app_delQybdSqsq");
            netRequest.setClazz(NetCertBase.class);
            netRequest.setBody(encryptCert(body));
            netRequest.setINetResultListener(listener);
            netRequest.doRequestAsyn();
        }
    }

    //查询纳税人信息
    public static void doQueryTaxpayerInfo(String requestTag, String body, INetResultListener listener) {
        // The real branch posts the encrypted body to app_queryNsrxxByNsrsbh and parses the reply
        // into NetTaxpayerInfo.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "test_queryNsrxxByNsrsbh.json", listener, requestTag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            // 超时时间
            netRequest.setTimeout(120000);
            netRequest.setTag(requestTag);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("/bszm/service/app_queryNsrxxByNsrsbh");
            netRequest.setClazz(NetTaxpayerInfo.class);
            netRequest.setBody(encryptCert(body));
            netRequest.setINetResultListener(listener);
            netRequest.doRequestAsyn();
        }
    }

    //授权事项查询
    public static void doQueryPermissionsInfo(String requestTag, INetResultListener listener) {
        // Posts with no setBody call, so only the path, tag and timeout describe the request. The
        // reply is parsed into NetPermissionsInfo, the same type doQueryPermissionsSelected uses.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_listBsfws");
        netRequest.setClazz(NetPermissionsInfo.class);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();

    }

    //查询授权已选事项
    public static void doQueryPermissionsSelected(String requestTag, String body, INetResultListener listener) {
        // Like doQueryPermissionsInfo, but sends an encrypted body to a different path. Both share
        // NetPermissionsInfo, so their replies can be handled by the same code.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_listGnjBySqid");
        netRequest.setClazz(NetPermissionsInfo.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //新增授权
    public static void doAddAuthorize(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to add an authorization. The reply is parsed into
        // AuthorizeInfoResponse, as in the query and identification calls.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_saveQybdXzsq");
        netRequest.setClazz(AuthorizeInfoResponse.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //扫描登录
    public static void doScanLogin(String requestTag, String body, INetResultListener listener) {
        // The body goes out as passed, without encryptCert, and NetHallHttpParser reads the reply.
        // requestScanLogin, by contrast, encrypts its body for a different path.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/ssologin/dzswj/codeLogin.do");
        netRequest.setClazz(NetHallHttpParser.class);
        netRequest.setBody(body);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 第一次提交
     */
    public static void doOperationsFirstSubmit(String requestTag, INetResultListener listener) {
        // Sends a fixed body under the form-urlencoded headers from paramDefaultHeader, and
        // NetHallHttpParser reads the reply.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        paramDefaultHeader(netRequest);
        netRequest.setClazz(NetHallHttpParser.class);
        netRequest.setMethodUrl(HTTP_FITST_METHOD);
        // The literal body is the compact JSON {"sjlx":"android"}, so callers pass no body of
        // their own.
        netRequest.setBody("{\"sjlx\":\"android\"}");
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Returns an unsent request for the dynamic layout, carrying four fixed headers and the body
     * from getRequestFirstSubmit, which is not encrypted. The inline parser below replaces a
     * parser class, and no listener is attached here.
     */
    public static NetRequest getOperationsDynamicView(String requestTag) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        // Each header value is sent verbatim. Controls goes out as an empty string;
        // getNewDynamicView adds the same four headers.
        netRequest.addHeaderParam("MessageType", "JSON-HTTP");
        netRequest.addHeaderParam("ChannelId", "DZSWJ.APP");
        netRequest.addHeaderParam("TradeId", "GD.CXYDDPZXX");
        netRequest.addHeaderParam("Controls", "");
        netRequest.setMethodUrl("/slptSoa/bondegate/bondeServiceServlet");
        netRequest.setBody(getRequestFirstSubmit());
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String response) {
                // The reply holds a JSON string under context, which is parsed a second time. Its
                // data.data object is returned only when data.success is true. For example, a
                // context of {"data":{"success":true,"data":{"a":1}}} yields {"a":1}. A missing
                // key or malformed JSON gives null through the catch.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String context = jsonObject.getString("context");
                    JSONObject contextJson = new JSONObject(context);
                    JSONObject data = contextJson.getJSONObject("data");
                    boolean success = data.getBoolean("success");
                    if (success) {
                        JSONObject innerData = data.getJSONObject("data");
                        return NBSJSONObjectInstrumentation.toString(innerData);
                    } else {
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        return netRequest;
    }

    /**
     * Like getOperationsDynamicView, returns an unsent request with the same four headers and the
     * same first-submit body. It targets app_queryJgg, adds the cert headers, and encrypts the
     * body.
     */
    public static NetRequest getNewDynamicView(final String requestTag) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // 超时时间
        netRequest.setTimeout(120000);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.addHeaderParam("MessageType", "JSON-HTTP");
        netRequest.addHeaderParam("ChannelId", "DZSWJ.APP");
        netRequest.addHeaderParam("TradeId", "GD.CXYDDPZXX");
        netRequest.addHeaderParam("Controls", "");
        netRequest.setMethodUrl("/bszm/service/app_queryJgg");
        // paramCertHeader runs after the four custom headers, so it adds User-Agent and
        // Content-Type to them. It also sets the same 120000 ms timeout that was already set
        // above.
        paramCertHeader(netRequest);
        netRequest.setBody(encryptCert(getRequestFirstSubmit()));
        netRequest.setParseListener(new IParseListener() {
            @Override
            public String parseData(String response) {
                // On success, this parser also caches data before returning it. The data object is
                // mapped to DynamicRequestBean, and its getDataList() result is stored through
                // NineGridDataPreferences.saveGridList. The same data string is then returned, so
                // the cache write happens whenever the response is parsed.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        DynamicRequestBean dynamicRequestBean = (DynamicRequestBean) JsonUtil.getClazzByGson(NBSJSONObjectInstrumentation.toString(data), DynamicRequestBean.class);
                        NineGridDataPreferences.saveGridList(dynamicRequestBean.getDataList());
                        return NBSJSONObjectInstrumentation.toString(data);
                    } else {
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        return netRequest;
    }

    /**
     * Parameters run body, tag, listener, unlike the tag-first methods further up. Because all
     * three are passed positionally, swapping body and tag compiles without error.
     */
    public static void doRequestSmsCode(final String body, final String tag, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        // The TGC is read from UserInfoManager when the call is made and concatenated into the
        // path as a DZSWJ_TGC query string, not passed through addQueryParam.
        netRequest.setMethodUrl("bszm/service/sjyzmfs?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(NetCertBase.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * Variant for callers without a session: no TGC is added to the path, and the reply is parsed
     * into SendSmsBean instead of NetCertBase.
     */
    public static void doRequestSmsCodeNoLogin(final String body, final String tag, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/sjyzmfs4Nolog");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(SendSmsBean.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * In mock mode, NetCertBase and testsmscode.json go to MockHttpManager. The real branch posts
     * the encrypted body to smzzcyzmfs and parses into SendSmsBean.
     */
    public static void doRequestSmsCodeWithConfirm(final String body, final String tag, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "testsmscode.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/smzzcyzmfs");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(SendSmsBean.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * Posts the encrypted verification body and parses the reply into NetCertConfirm. No TGC is
     * sent in the path.
     */
    public static void doRequestSmsConfirm(final String body, final String tag, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/sjyzmyz");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(NetCertConfirm.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * Posts the encrypted binding body to sfsmzbd and parses the reply into NetCertResult.
     * Parameter order is body, tag, listener.
     */
    public static void doRequestCertConfirm(final String body, final String tag, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/sfsmzbd");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(NetCertResult.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * Parameter order here is tag, body, listener, the reverse of doRequestSmsCode. Check argument
     * positions when calling, since both are plain Strings.
     */
    public static void doRequestCheckCertification(final String tag, String body, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertInfo.class, "", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/app_querySmzDataByZjxx");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertInfo.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * The real branch reads the TGC from UserInfoManager into the path, encrypts the body, and
     * parses into NetCertMobile. The mock branch uses the same class.
     */
    public static void doCheckCertificationByMobile(final String tag, String body, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertMobile.class, "", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/app_sendSmrzYzm?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertMobile.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * 保存用户实名信息
     */
    public static void doRequestSaveCertInfo(final String tag, String body, final INetResultListener listener) {
        // The real branch posts the encrypted body to app_saveSmrzDataBd and parses into
        // NetCertSmxxid, the type confirmCertInfo also uses.
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/app_saveSmrzDataBd");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertSmxxid.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * Posts the encrypted registration body under cert headers with no mock branch, and parses the
     * reply into NetCertBase.
     */
    public static void doRequestKXRegister(final String body, final String tag, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/kx_saveUserInfo");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(NetCertBase.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * In mock mode, NetCertBase and testregister.json go to MockHttpManager. Otherwise the
     * encrypted body is posted to saveUserInfo with the same result type.
     */
    public static void doRequestRegister(final String body, final String tag, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "testregister.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/saveUserInfo");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertBase.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * The body is a plain JSON object of yhid and xydm, sent unencrypted under cert headers. The
     * reply is parsed into AgreementBean.
     */
    public static void queryAgreement(final String xydm, final String yhid,
                                      final String tag, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        // The DZSWJ_TGC query string is appended only when onGetLoginStatus() reports a logged-in
        // user; otherwise the bare path is used.
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            netRequest.setMethodUrl("/bsfwtweb/service/dtfxxy_getNsrYqyxy?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        } else {
            netRequest.setMethodUrl("/bsfwtweb/service/dtfxxy_getNsrYqyxy");
        }
        // JSONObject escapes the two values itself, so no escapeJson call is needed. A null
        // argument drops its key from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("yhid", yhid);
            jsonObject.put("xydm", xydm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netRequest.setBody(jsonObject.toString());
        netRequest.setClazz(AgreementBean.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * GET with no tag and no body. The listener is typed AbsNetResultListener, which
     * setINetResultListener accepts as an INetResultListener, and the reply is parsed into
     * KXToken.
     */
    public static void getKXToken(AbsNetResultListener absNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/kx_getaccesstoken");
        netRequest.setINetResultListener(absNetResultListener);
        netRequest.setClazz(KXToken.class);
        netRequest.doRequestAsyn();
    }

    /**
     * Same as getKXToken except for the path and the absence of a parser class, so the listener
     * receives the reply without bean mapping.
     */
    public static void getKXSDKConfig(AbsNetResultListener absNetResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/kx_getSdkConfig");
        netRequest.setINetResultListener(absNetResultListener);
        netRequest.setClazz(null);
        netRequest.doRequestAsyn();
    }

    /**
     * The TGC comes from the tgc argument, not from UserInfoManager, and is concatenated into the
     * path. No parser class is set.
     */
    public static void getGrayLevelUserConfig(AbsNetResultListener absNetResultListener, String tgc) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/kx_IsSdyh?" + "DZSWJ_TGC=" + tgc);
        netRequest.setINetResultListener(absNetResultListener);
        netRequest.setClazz(null);
        netRequest.doRequestAsyn();
    }

    /**
     * Mirrors queryAgreement with the save path and NetCertBase parsing, including the
     * login-dependent TGC suffix. Keep the two bodies in step if their fields change.
     */
    public static void doSaveAgreement(final String xydm, final String yhid,
                                       final String tag, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        if (UserInfoManager.getInstance().onGetLoginStatus()) {
            netRequest.setMethodUrl("/bsfwtweb/service/dtfxxy_saveNsrYqyxy?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        } else {
            netRequest.setMethodUrl("/bsfwtweb/service/dtfxxy_saveNsrYqyxy");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("yhid", yhid);
            jsonObject.put("xydm", xydm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netRequest.setBody(jsonObject.toString());
        netRequest.setClazz(NetCertBase.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * In mock mode, NetCertRegisterd and testcheckregister.json go to MockHttpManager. The real
     * branch posts the encrypted body to getUserByName with the same result type.
     */
    public static void doRequestCheckRegister(final String body, final String tag, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertRegisterd.class, "testcheckregister.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/getUserByName");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertRegisterd.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * The real branch appends the current TGC to the path and parses into NetCertBase.
     * doRequestResetPassword shares the testchangepsw.json mock file.
     */
    public static void doRequestChangePassword(final String body, final String tag, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "testchangepsw.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/updateUserPasswordByYhid?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertBase.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * Unlike doRequestChangePassword, no TGC is added to the path, and the parameter order is tag,
     * body, listener rather than body, tag, listener.
     */
    public static void doRequestResetPassword(final String tag, String body, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertBase.class, "testchangepsw.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/czPassword");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertBase.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * In mock mode, NetCertUserInfo and testQueryUserInfo.json go to MockHttpManager. Otherwise
     * the encrypted body is posted to queryYhxxBySjhm.
     */
    public static void doQueryUserInfo(final String tag, String body, final INetResultListener listener) {
        if (MockHttpManager.isMock) {
            MockHttpManager.getMockHttpJsonData(NetCertUserInfo.class, "testQueryUserInfo.json", listener, tag);
        } else {
            NetRequest netRequest = NetRequest.obtain();
            netRequest.setRequestMethod(RequestMethod.Post);
            paramCertHeader(netRequest);
            netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
            netRequest.setMethodUrl("bszm/service/queryYhxxBySjhm");
            netRequest.setBody(encryptCert(body));
            netRequest.setClazz(NetCertUserInfo.class);
            netRequest.setINetResultListener(listener);
            netRequest.setTag(tag);
            netRequest.doRequestAsyn();
        }
    }

    /**
     * Posts the encrypted body under cert headers with no parser class, so the listener receives
     * the reply without bean mapping.
     */
    public static void doResendAppMessage(final String tag, String body, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_common_resendAppMessage");
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    /**
     * Appends the current TGC to the path, encrypts the body, and parses the reply into
     * NetMessageInfo.
     */
    public static void doCountMessage(final String tag, String body, final INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_common_countMessage?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setBody(encryptCert(body));
        netRequest.setClazz(NetMessageInfo.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }


    //获取认证相关信息
    public static void getAliCertInfo(String requestTag, String bizCode, String certName,
                                      String certNo, String returnUrl, INetResultListener listener) {
        // No header helper or setTimeout call, so this request keeps NetRequest's defaults. The
        // reply is parsed into NetAliCertConfirm.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/zmrz_zmrzGetBizNo");
        // Built with JSONObject, so values are escaped by the library. rzlx is fixed at zfb, as in
        // the three related calls below.
        JSONObject body = new JSONObject();
        try {
            body.put("bizCode", bizCode);
            body.put("certName", certName);
            body.put("certNo", certNo);
            body.put("rzlx", "zfb");
            body.put("returnUrl", returnUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        netRequest.setBody(encryptCert(body.toString()));
        netRequest.setClazz(NetAliCertConfirm.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }

    //更新用户身份信息
    public static void updateAliCertInfo(String requestTag, String certName, String certNo, String phoneNum,
                                         String certValidity, String certPicture, String userId,
                                         String smsCode, INetResultListener listener) {
        // Sends a hand-built JSON body without encryption and parses the reply into
        // NetAliCertConfirm. No header helper or timeout is set.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_saveZmSmrzData");
        // Each caller value passes through escapeJson, so quotes or backslashes in it cannot end
        // the string early. zjlx is fixed at 201 and rzlx at zfb.
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append("\"zjlx\":\"201\",");
        body.append("\"xm\":\"").append(escapeJson(certName)).append("\",");
        body.append("\"zjhm\":\"").append(escapeJson(certNo)).append("\",");
        body.append("\"sjhm\":" + "\"").append(escapeJson(phoneNum)).append("\",");
        body.append("\"zjyxqz+\":" + "\"").append(escapeJson(certValidity)).append("\",");
        body.append("\"zjzpzm\":" + "\"").append(escapeJson(certPicture)).append("\",");
        body.append("\"yhid\":\"").append(escapeJson(userId)).append("\",");
        body.append("\"rzlx\":\"zfb\",");
        body.append("\"yzm\":" + "\"").append(escapeJson(smsCode)).append("\"");
        body.append("}");
        netRequest.setBody(body.toString());
        netRequest.setClazz(NetAliCertConfirm.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }

    //获取支付宝认证URl
    public static void getAliCertUrl(String requestTag, String redirectUrl, String bizNo, String bizCode, INetResultListener listener) {
        // Hand-builds a four-field body, for example
        // {"redirectUrl":"r","rzlx":"zfb","bizNo":"b","bizCode":"c"}, sends it unencrypted, and
        // parses the reply into NetAliCertURL.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/zmrz_zmrzGetZfbUrl");
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append("\"redirectUrl\":\"").append(escapeJson(redirectUrl)).append("\",");
        body.append("\"rzlx\":\"zfb\",");
        body.append("\"bizNo\":\"").append(escapeJson(bizNo)).append("\",");
        body.append("\"bizCode\":\"").append(escapeJson(bizCode)).append("\"");
        body.append("}");
        netRequest.setBody(body.toString());
        netRequest.setClazz(NetAliCertURL.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }


    //获取支付宝认证结果信息
    public static void getAliCertResultParser(String requestTag, String bizNo, INetResultListener listener) {
        // For bizNo abc the body is {"rzlx":"zfb","bizNo":"abc"}, sent unencrypted. The reply is
        // parsed into NetAliResult.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/zmrz_decodeResult");
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append("\"rzlx\":\"zfb\",");
        body.append("\"bizNo\":\"").append(escapeJson(bizNo)).append("\"");
        body.append("}");
        netRequest.setBody(body.toString());
        netRequest.setClazz(NetAliResult.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }


    //注册校验
    public static void checkAllow(final String requestTag, String userName, INetResultListener listener) {
        // Checks a username. The reply is parsed by HttpCheckAllowParser, and no header helper or
        // timeout is set.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_common_isAllowQyzh");
        // The username is sent twice: here as the yhm query parameter, and again inside the
        // encrypted JSON body built below.
        netRequest.addQueryParam("yhm", userName);
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append("\"yhm\":\"").append(escapeJson(userName)).append("\"");
        body.append("}");
        netRequest.setBody(encryptCert(body.toString()));
        netRequest.setClazz(HttpCheckAllowParser.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }


    //查询纳税人证件有效期
    public static void queryDateValidity(final String requestTag, String smxxid, INetResultListener listener) {
        // Reads the TGC from UserInfoManager into the path, sends an encrypted hand-built body,
        // and passes the reply to the listener without a parser class.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_querySmxx?DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());

        // For smxxid 42 the body is {"smxxid":"42","jmbz":"Y"}. jmbz is always Y here, and the
        // smxxid value is escaped by escapeJson.
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append("\"").append("smxxid").append("\"").append(":").append("\"").append(escapeJson(smxxid)).append("\"").append(",");
        body.append("\"").append("jmbz").append("\"").append(":").append("\"").append("Y").append("\"");
        body.append("}");

        netRequest.setBody(encryptCert(body.toString()));

        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }

    //授权数量
    public static void queryAuthorizeNum(final String requestTag, String lt, INetResultListener listener) {
        // GET with lt as the only query parameter and no body. The reply is parsed into
        // NetAuthorizeNum.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/qysq_isNeedToDo");
        netRequest.addQueryParam("lt", lt);
        netRequest.setClazz(NetAuthorizeNum.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(requestTag);
        netRequest.doRequestAsyn();
    }

    /**
     * 切换个人身份
     */
    public static void doChangePerson(String requestTag, String tgc, INetResultListener listener) {
        // GET counterpart of doChangeSelect without qybdid. It sends the tgc and the same fixed
        // qddm of 06 as query parameters, with no parser class.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/ssologin/auth/changeGrSf.do");
        netRequest.setClazz(null);
        netRequest.addQueryParam("DZSWJ_TGC", tgc);
        netRequest.addQueryParam("qddm", "06");
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 获取个人信息
     */
    public static void doPersonInfo(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to getSmrzInfo, and HttpPersonInfoParser reads the reply. No
        // TGC, header helper or timeout is added.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/getSmrzInfo");
        netRequest.setClazz(HttpPersonInfoParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 修改手机号
     */
    public static void doModifyMobile(String requestTag, String body, INetResultListener listener) {
        // Appends the current TGC to the path, encrypts the body, and reads the reply with
        // HttpModifyStatusParser, the same parser doModifyInfo uses.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/changePhoneInfo?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setClazz(HttpModifyStatusParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 修改用户信息
     */
    public static void doModifyInfo(String requestTag, String body, INetResultListener listener) {
        // Same shape as doModifyMobile against changeYhxxById. Both share HttpModifyStatusParser,
        // so status handling is common to the two.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("bszm/service/changeYhxxById?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setClazz(HttpModifyStatusParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 第一次提交的参数
     */
    private static String getRequestFirstSubmit() {
        // Produces the body for both dynamic-view requests. tag is 1 when logged in and 0
        // otherwise, and timestamp is DynamicUtil's stored value for that tag, or 0 when that
        // value is empty.
        String DYNAMIC_TIMESTAMP_DEFAULT = "0";
        JSONObject jsonObject = new JSONObject();
        try {
            // The login state is read once here, so tag and the timestamp lookup always agree on
            // the same value.
            String tag = UserInfoManager.getInstance().onGetLoginStatus() ? "1" : "0";
            jsonObject.put("tag", tag);
            // Example: logged in with no stored timestamp gives {"tag":"1","timestamp":"0"}. With
            // a stored value t for tag 1, the result is {"tag":"1","timestamp":"t"}.
            String timestamp = StringUtil.isEmpty(DynamicUtil.getTimestamp(tag)) ? DYNAMIC_TIMESTAMP_DEFAULT : DynamicUtil.getTimestamp(tag);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    //根据手机号查询实名认证信息数据
    public static void queryRealNameInfoByPhone(String requestTag, String phoneNum, INetResultListener listener) {
        // The body comes from NetBody.getQueryRealNameInfoByPhone and is then encrypted. No parser
        // class is set, so the listener gets the reply without bean mapping.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/querySmxxBySjhm");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(NetBody.getQueryRealNameInfoByPhone(phoneNum)));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //校验用户实名认证信息是否更新
    public static void checkRealNameInfoUpdate(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to popBox, and HttpCheckRealNameParser reads the reply. No TGC
        // or header helper is added.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/popBox");
        netRequest.setClazz(HttpCheckRealNameParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //更新实名认证信息
    public static void updateRealNameInfo(String requestTag, String tgc, String body, INetResultListener listener) {
        // The TGC comes from the tgc argument and is concatenated into the path. The encrypted
        // body's reply is read by HttpBaseParser.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/updateNewSmsjh?DZSWJ_TGC=" + tgc);
        netRequest.setClazz(HttpBaseParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //发送更过更改实名信息的验证码
    public static void sendRealNameUpdateCode(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to sendYzm4smUpdate. HttpBaseParser reads the reply, the same
        // parser updateRealNameInfo uses for the follow-up update.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/sendYzm4smUpdate");
        netRequest.setClazz(HttpBaseParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //启动页检查公告
    public static void splashCheckNotice(String requestTag, INetResultListener listener) {
        // Unlike the other methods, the full URL is set as the base URL and no method path is
        // added. The GET fetches a text file with no parser class.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl("http://app-portal.example/gdgs/notice.txt");
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //提交更新设备ID申请
    public static void updateDeviceID(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to app_gxbyyhanddev, and HttpBaseParser reads the reply.
        // queryDeviceID reads the stored binding.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_gxbyyhanddev");
        netRequest.setClazz(HttpBaseParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //查询绑定设备ID
    public static void queryDeviceID(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to app_quersbbyyh, and HttpQueryDeviceId reads the reply, so
        // the listener gets that parser's output.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_quersbbyyh");
        netRequest.setClazz(HttpQueryDeviceId.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //点击确认
    public static void confirmTaxpayer(String requestTag, String body, INetResultListener listener) {

        // Posts the encrypted body to isNeedConfirm, and HttpConfirmTaxpayerParser reads the
        // reply. No TGC or timeout is set here.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/isNeedConfirm");
        netRequest.setClazz(HttpConfirmTaxpayerParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 请求证件具体信息
     */
    public static void requestCertInfos(String requestTag, final INetResultListener listener) {
        // GET with no body and no query parameters. The reply is parsed into CertRequestBean.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/smrzInit");
        netRequest.setClazz(CertRequestBean.class);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 核验证件具体信息
     */
    public static void checkCertInfo(String requestTag, String body, final INetResultListener listener) {
        // Posts the encrypted body under cert headers, and CertCheckRequestBean receives the check
        // result.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_verificationYhkxx");
        netRequest.setClazz(CertCheckRequestBean.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 确认证件具体信息
     */
    public static void confirmCertInfo(String requestTag, String body, final INetResultListener listener) {
        // Saves confirmed document data. The encrypted body goes out under cert headers, and the
        // reply is parsed into NetCertSmxxid.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_saveYlSmrzData");
        netRequest.setClazz(NetCertSmxxid.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 补充证件照片和手机号
     */
    public static void supplementIDPhoto(String requestTag, String body, final INetResultListener listener) {
        // Appends the current TGC to the path, encrypts the body, and parses into NetCertBase
        // under cert headers.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/addZjzp?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setClazz(NetCertBase.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    /**
     * 请求通知信息
     */
    public static void requestNoticeList(String requestTag, final INetResultListener listener) {
        // GET with no body against an action path rather than a service path. The reply is parsed
        // into NoticeRequestBean.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/BszmMhtzggAction_listTzgg.do");
        netRequest.setClazz(NoticeRequestBean.class);

        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 请求开启切换Domain开关
     */
    public static void requestDomain(String requestTag, final INetResultListener listener) {
        // Fetches a static JSON file under the bureau base URL. No parser class is set, so reading
        // the flag is left to the listener.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/gdgs/appc_sc.json");
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //扫码登录
    public static void requestScanLogin(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to phoneScan, and NetHallHttpParser reads the reply, the same
        // parser doScanLogin uses for its unencrypted body.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/login/phoneScan");
        netRequest.setClazz(NetHallHttpParser.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }


    //查询是否注册
    public static void requestCheckUser(String requestTag, String yhid, INetResultListener listener) {
        // GET with yhid as the only query parameter. No parser class is set, so the listener
        // receives the reply without bean mapping.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/yhgl_checkYh");
        netRequest.addQueryParam("yhid", yhid);
        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //获取身份证号信息
    public static void requestGetScanCertResult(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to qysq_getSfzjhmAndXm and passes the reply on without a parser
        // class.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/qysq_getSfzjhmAndXm");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //返回扫码结果
    public static void requestScanResult(String requestTag, String body, INetResultListener listener) {
        // Posts the encrypted body to qysq_saveSmResult with no parser class, the save step after
        // requestGetScanCertResult.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/qysq_saveSmResult");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * The TGC comes from the tgc argument and goes into the path. The body is sent unencrypted,
     * and the reply is parsed into SecondaryCertBean.
     */
    public static void secondaryCert(String requestTag, String body, String tgc, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setTag(requestTag);
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/dtfxxy_getNsrDtfxAndDtfx?" + "DZSWJ_TGC=" + tgc);
        netRequest.setClazz(SecondaryCertBean.class);
        netRequest.setBody(body);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //是否替换用户信息
    public static void requestCertSuccess(String requestTag, String body, String tgc, INetResultListener listener) {
        // Concatenates the tgc argument into the path, encrypts the body, and passes the reply on
        // without a parser class.
        NetRequest netRequest = NetRequest.obtain();
        // 设置请求方式PUSH还是POST
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/updateSmrzff?" + "DZSWJ_TGC=" + tgc);
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Posts the encrypted body to saveSmrzInfoByLsh with no parser class and no TGC.
     */
    public static void requestOutlineCertResult(String requestTag, String body, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(requestTag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/saveSmrzInfoByLsh");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Posts the encrypted body to ctid_authreq and parses the reply into CertCTIDInfoRequestBean.
     */
    public static void requestCertCTIDInfo(String tag, String body, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/ctid_authreq");
        netRequest.setClazz(CertCTIDInfoRequestBean.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Identical to requestCertCTIDInfo except for the ctid_simpleAuthreq path. Both produce
     * CertCTIDInfoRequestBean for the listener.
     */
    public static void requestCertCTIDInfoSimple(String tag, String body, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/ctid_simpleAuthreq");
        netRequest.setClazz(CertCTIDInfoRequestBean.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Posts the encrypted body to ctid_queryConcealhist, and the reply is parsed into
     * CertCTIDResultRequestBean.
     */
    public static void requestCertCTIDResult(String tag, String body, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/ctid_queryConcealhist");
        netRequest.setClazz(CertCTIDResultRequestBean.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * Builds the body from six fields, serializes it with JsonUtil, and encrypts it. The reply
     * goes to the listener without a parser class.
     */
    public static void requestCertCTIDUploadPic(String tag, String rzlx, String zjhm, String zjzpzm, String zjlx
            , String certToken, String facePic, INetResultListener listener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/ctid_rxbd");
        netRequest.setClazz(null);
        // A HashMap has no fixed iteration order, so the key order in the serialized JSON is not
        // guaranteed. The server must read fields by name.
        Map<String, Object> requestBody = new HashMap();
        requestBody.put("certToken", certToken);
        // Only zjzpzm is converted through ModelCertRequest.getImageStr. facePic is placed in the
        // map exactly as passed.
        requestBody.put("zjzpzm", ModelCertRequest.getImageStr(zjzpzm));
        requestBody.put("zjlx", zjlx);
        requestBody.put("zjhm", zjhm);
        requestBody.put("rzlx", rzlx);
        requestBody.put("facePic", facePic);

        netRequest.setBody(encryptCert(JsonUtil.getJsonStringByGson(requestBody)));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //获取手机号
    public static void requestPhoneNum(String tag, String zjhm, String zjlx, String yhm, String cxfs, String sjh, INetResultListener listener) {
        // Sends five lookup fields as an encrypted JSON body and parses the reply into
        // NetPhoneNumBean. The tag is set last, after the listener.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_getSjhmByCxfs");
        // JsonUtil serializes this map; a field set to null may be left out of the resulting JSON
        // rather than sent as null.
        Map<String, Object> map = new HashMap();
        map.put("zjhm", zjhm);
        map.put("zjlx", zjlx);
        map.put("yhm", yhm);
        map.put("cxfs", cxfs);
        map.put("sjh", sjh);
        netRequest.setBody(encryptCert(JsonUtil.getJsonStringByGson(map)));
        netRequest.setClazz(NetPhoneNumBean.class);
        netRequest.setINetResultListener(listener);
        netRequest.setTag(tag);
        netRequest.doRequestAsyn();
    }

    //请求注销账户
    public static void requestCancelAccount(String tag, String body, INetResultListener netResultListener) {
        // Appends the current TGC to the path, encrypts the body under cert headers, and parses
        // the reply into NetCertBase.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        paramCertHeader(netRequest);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/app_zxDzswjYh?" + "DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
        netRequest.setClazz(NetCertBase.class);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(netResultListener);
        netRequest.doRequestAsyn();
    }

    /**
     * The TGC here comes from UserManager.getInstance().getToken(), a different source from the
     * UserInfoManager TGC used elsewhere in this class. ETaxDocParser reads the reply.
     */
    public static void requestCheckETaxDoc(String tag, INetResultListener netResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/dzswsd/dzswsd_vailQdqk.do");
        netRequest.addQueryParam("DZSWJ_TGC", UserManager.getInstance().getToken());
        netRequest.setClazz(ETaxDocParser.class);
        netRequest.setINetResultListener(netResultListener);
        netRequest.doRequestAsyn();

    }

    /**
     * Targets INVOICE_NET_ADDRESS rather than the bureau address. The body is a plain, unencrypted
     * JSON map of tgc and keyid.
     */
    public static void getInvoiceCertSignWattingList(String tag, String keyid, INetResultListener netResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        // Sets an explicit JSON content type because no header helper is called. This matches the
        // unencrypted JSON body.
        netRequest.addHeaderParam("Content-Type","application/json");
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.INVOICE_NET_ADDRESS);
        netRequest.setMethodUrl("/dzfpapi/xtqm/hqWqmbswjZyxx");
        netRequest.setClazz(null);
        Map<String, Object> map = new HashMap();
        map.put("tgc", UserInfoManager.getInstance().onGetTCG());
        map.put("keyid", keyid);
        netRequest.setBody(JsonUtil.getJsonStringByGson(map));

        netRequest.setINetResultListener(netResultListener);
        netRequest.doRequestAsyn();

    }

    /**
     * Serializes the InvoiceCertSignBean list as the bswjxtqmDTOS array beside tgc, for example
     * {"tgc":"t","bswjxtqmDTOS":[...]}. It is sent unencrypted to the invoice address.
     */
    public static void requeInvoiceCertSign(String tag, List<InvoiceCertSignBean> list, INetResultListener netResultListener) {
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.addHeaderParam("Content-Type","application/json");
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.INVOICE_NET_ADDRESS);
        netRequest.setMethodUrl("/dzfpapi/xtqm/scBswjXtqmsj");
        netRequest.setClazz(null);
        Map<String,Object> map = new HashMap<>();
        map.put("tgc",UserInfoManager.getInstance().onGetTCG());
        map.put("bswjxtqmDTOS",list);
        netRequest.setBody(JsonUtil.getJsonStringByGson(map));
        netRequest.setINetResultListener(netResultListener);
        netRequest.doRequestAsyn();

    }

    //根据数字证书编号查询当前纳税人身份信息
    public static void requestIDInfoByOutlineCertNum(String tag, String body, INetResultListener listener) {
        // Posts the encrypted body to getSmrzInfoByLsh with no parser class, the lookup
        // counterpart of requestOutlineCertResult.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/getSmrzInfoByLsh");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    //根据证件号码查询用户信息
    public static void requestUserInfoByCardNum(String tag, String body, INetResultListener listener) {
        // Posts the encrypted body to getUserByZjhm and hands the reply to the listener without a
        // parser class.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Post);
        netRequest.setTag(tag);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bszm/service/getUserByZjhm");
        netRequest.setClazz(null);
        netRequest.setBody(encryptCert(body));
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();

    }

    //获取用户是否注册状态
    public static void requestUserRegister(String tgc, INetResultListener listener) {
        // No setTag call, so this request carries no tag. The tgc is sent as the DZSWJ_TGC query
        // parameter of a GET.
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setBaseUrl(ConstantValue.BUREAU_NET_ADDRESS);
        netRequest.setMethodUrl("/bsfwtweb/service/yhgl_jjdj");
        netRequest.addQueryParam("DZSWJ_TGC", tgc);

        netRequest.setClazz(null);
        netRequest.setINetResultListener(listener);
        netRequest.doRequestAsyn();
    }

    /**
     * 获取banner内容
     * @return
     */
    private static String getBodyBanner() {

        // The tag is fixed at 0, unlike getRequestFirstSubmit, which varies it by login state. The
        // timestamp is BannerUtil's stored value for tag 0, or 0 when that value is empty.
        String BANNER_TIMESTAMP_DEFAULT="0";
        JSONObject jsonObject = new JSONObject();
        try {
            String tag =
                    "0";
            jsonObject.put("tag", tag);
            // Example: with no stored value the body is {"tag":"0","timestamp":"0"}. With a stored
            // value t it is {"tag":"0","timestamp":"t"}.
            String timestamp = StringUtil.isEmpty(BannerUtil.getTimestamp(tag)) ? BANNER_TIMESTAMP_DEFAULT : BannerUtil.getTimestamp(tag);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }


    /**
     * Adds the mobileapp user agent, a form-urlencoded content type, and a 120000 ms (two-minute)
     * timeout. Only doLogin and doOperationsFirstSubmit call it.
     */
    private static void paramDefaultHeader(NetRequest netRequest) {
        netRequest.addHeaderParam("User-Agent", "mobileapp");
        netRequest.addHeaderParam("Content-Type",
                "application/x-www-form-urlencoded");
        netRequest.setTimeout(120000);
    }

    /**
     * Same user agent and timeout as paramDefaultHeader, but declares
     * application/x-java-serialized-object as the content type. It only adds headers and sets the
     * timeout, so calling it before or after setBaseUrl gives the same result.
     */
    private static void paramCertHeader(NetRequest netRequest) {
        netRequest.addHeaderParam("User-Agent", "mobileapp");
        netRequest.addHeaderParam("Content-Type", "application/x-java-serialized-object");
        netRequest.setTimeout(120000);
    }

    /**
     * Creates a new DefaultAES for each call and returns encryptHex output for the content under a
     * fixed key string. Most bodies in this class pass through here, so changing the key or output
     * form changes what every such endpoint receives.
     */
    private static String encryptCert(String content) {
        DefaultAES defaultAES = new DefaultAES();
        return defaultAES.encryptHex(content, "AES_KEY_16_BYTES");
    }

    /**
     * Returns the value escaped for placement between quotes in the hand-built JSON bodies.
     * String.valueOf turns a null value into the four-letter text null, so it is sent as that
     * string, not as JSON null.
     */
    private static String escapeJson(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        // JSONObject.quote wraps its result in quotes; dropping the first and last character
        // removes them. Example: input a"b becomes "a\"b", then a\"b.
        return quoted.substring(1, quoted.length() - 1);
    }

}
