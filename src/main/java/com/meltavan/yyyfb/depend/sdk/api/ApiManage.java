/*
 * Sends the SDK's identity, login and registration requests as JSON posts through a process-wide
 * HTTP layer. The first getInstance call builds the single ApiManage, whose constructor configures
 * HttpConfigManager once: the base URL from Setting, CheckMapFunction as the response check, and
 * the TLS pieces. Every request method then follows the same order. It puts the caller's appToken
 * into the Authorization header and the device string into X-DEVICE-INFO on the shared
 * HttpConfigManager. It then posts the param, wrapped by RequestUtil.getDependRequest, to a path
 * under the gateway prefix, and the listener receives the outcome. Because the headers are set on
 * the shared manager rather than on the call itself, they have to be added before postObjJson
 * runs.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.AgencyLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.EnterpriseLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.NaturalLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RegisterParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.SecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeSecondCertificationParam;
import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.utils.HttpManager;
import com.meltavan.yyyfb.depend.sdk.util.RequestUtil;

import java.util.HashMap;

/**
 * 描述：请求管理类
 *
 */
public class ApiManage {

    /**
     * 网关前缀
     */
    private static final String GATEWAY = "/api";

    /**
     * Private, so the holder below is the only place an instance is made, and initHttp configures
     * the shared HTTP manager once rather than once per caller.
     */
    private ApiManage() {
        initHttp();
    }

    /**
     * The holder class is initialized only on the first call here, and the JVM runs class
     * initialization once under its own lock, so concurrent first calls still get one instance
     * that has already been configured.
     */
    public static ApiManage getInstance() {
        return ApiManageHolder.INSTANCE;
    }

    private static class ApiManageHolder {
        private static ApiManage INSTANCE = new ApiManage();
    }

    /**
     * Runs only from the constructor, so it runs once along with the single instance; the URL map
     * handed to init is left empty.
     */
    private static void initHttp() {
        HashMap<String, String> urls = new HashMap<>();
        // CheckMapFunction is handed to the shared manager here; that class decides which response
        // codes become ApiFailedException errors for every request below.
        HttpConfigManager
                .getInstance()
                .init(Setting.BASE_URL, urls, 100000L, 100000L, 100000L, new CheckMapFunction());
        // HttpsHelper and TrustManager are classes of this package (neither is imported), and all
        // three TLS settings go onto the same singleton after init.
        HttpConfigManager.getInstance().setSslSocketFactory(HttpsHelper.getSSLSocketFactory());
        HttpConfigManager.getInstance().setX509TrustManager(new TrustManager());
        HttpConfigManager.getInstance().setHostnameVerifier(HttpsHelper.getHostnameVerifier());
    }

    /**
     * 实人认证
     *
     * @param realPersonCertificationParam
     * @param rxStringListener
     */
    public void realPersonCertification(RealPersonCertificationParam realPersonCertificationParam, RxStringListener rxStringListener) {
        // Both headers go onto the shared HttpConfigManager before the post; the token comes from
        // this param, while the device string is fetched from RequestUtil on each call.
        HttpConfigManager.getInstance().addExtraHeader("Authorization", realPersonCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        // The path is the prefix plus the endpoint, so "/api" +
        // "/v1.0/idm/natural/realPersonCertification" gives
        // "/api/v1.0/idm/natural/realPersonCertification"; the body is what getDependRequest
        // builds from the param, not the raw param.
        HttpManager.postObjJson(GATEWAY + "/v1.0/idm/natural/realPersonCertification", RequestUtil.getDependRequest(realPersonCertificationParam), rxStringListener);
    }

    /**
     * 二次认证
     *
     * @param secondCertificationParam
     * @param rxStringListener
     */
    public void secondCertification(SecondCertificationParam secondCertificationParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", secondCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        // Posts to the faceCheck QR endpoint; useQrCodeSecondCertification below posts to
        // "/auth/qrcodeAuth/useQRCode" instead, so the two second-certification methods reach
        // different endpoints.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceCheck/useQRCode", RequestUtil.getDependRequest(secondCertificationParam), rxStringListener);
    }

    /**
     * 二维码登录
     *
     * @param useQrCodeLoginParam
     * @param rxStringListener
     */
    public void useQrCodeLogin(UseQrCodeLoginParam useQrCodeLoginParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", useQrCodeLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        // The only request that passes a second argument to getDependRequest: the param's
        // access_token is handed over along with the param itself.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/qrcodeLogin/useQRCodeLogin", RequestUtil.getDependRequest(useQrCodeLoginParam, useQrCodeLoginParam.access_token), rxStringListener);
    }

    /**
     * 法人实人认证登录
     *
     * @param enterpriseLoginParam
     * @param rxStringListener
     */
    public void enterpriseLogin(EnterpriseLoginParam enterpriseLoginParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", enterpriseLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        // The three face-login methods differ only in param type and the last path segment:
        // enterpriseLogin, naturalLogin or agencyLogin.
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/enterpriseLogin", RequestUtil.getDependRequest(enterpriseLoginParam), rxStringListener);
    }

    /**
     * 自然人实人认证登录
     *
     * @param naturalLoginParam
     * @param rxStringListener
     */
    public void naturalLogin(NaturalLoginParam naturalLoginParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", naturalLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/naturalLogin", RequestUtil.getDependRequest(naturalLoginParam), rxStringListener);
    }

    /**
     * 代理实人认证登录
     *
     * @param agencyLoginParam
     * @param rxStringListener
     */
    public void agencyLogin(AgencyLoginParam agencyLoginParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", agencyLoginParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/faceLogin/agencyLogin", RequestUtil.getDependRequest(agencyLoginParam), rxStringListener);
    }

    /**
     * 自然人注册
     *
     * @param registerParam
     * @param rxStringListener
     */
    public void createNatural(RegisterParam registerParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", registerParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        // Registration sits under "/idm/external" rather than "/auth", giving
        // "/api/v1.0/idm/external/natural/createNatural".
        HttpManager.postObjJson(GATEWAY + "/v1.0/idm/external/natural/createNatural", RequestUtil.getDependRequest(registerParam), rxStringListener);
    }

    /**
     * 二次认证（二维码）
     *
     * @param useQrCodeSecondCertificationParam
     * @param rxStringListener
     */
    public void useQrCodeSecondCertification(UseQrCodeSecondCertificationParam useQrCodeSecondCertificationParam, RxStringListener rxStringListener) {
        HttpConfigManager.getInstance().addExtraHeader("Authorization", useQrCodeSecondCertificationParam.appToken);
        HttpConfigManager.getInstance().addExtraHeader("X-DEVICE-INFO", RequestUtil.getDeviceInfo());
        HttpManager.postObjJson(GATEWAY + "/v1.0/auth/qrcodeAuth/useQRCode", RequestUtil.getDependRequest(useQrCodeSecondCertificationParam), rxStringListener);
    }

}
