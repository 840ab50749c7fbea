/*
 * Request holder with an API version, a client type, the AuthorizInfoBean token pair, an
 * SdkVerifyInfoBean, and a nested AuthDataEntity of a portrait and a hack parameter. Its outer
 * fields match IDAuthApplBean's by name and type, except authData, whose type here is
 * AuthDataEntity. It has no toString and no checks.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

public class NiaIdAuthDataBean extends BaseBean {

    private String apiVersion;
    private String clientType;
    private AuthorizInfoBean authorizInfo;
    /**
     * Uses the sdkVerifInfo spelling that IDAuthApplBean, IDAuthBageDataBean and IDAuthDataBean
     * also use.
     */
    private SdkVerifyInfoBean sdkVerifInfo;
    private AuthDataEntity authData;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public SdkVerifyInfoBean getSdkVerifInfo() {
        return sdkVerifInfo;
    }

    public void setSdkVerifInfo(SdkVerifyInfoBean sdkVerifInfo) {
        this.sdkVerifInfo = sdkVerifInfo;
    }

    public AuthDataEntity getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataEntity authData) {
        this.authData = authData;
    }

    public static class AuthDataEntity {

        private String portrait;
        /**
         * Unlike in LivenessBean.AuthDataBean, the field itself is named hackParam here, matching
         * its accessors.
         */
        private String hackParam;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getHackParam() {
            return hackParam;
        }

        public void setHackParam(String hackParam) {
            this.hackParam = hackParam;
        }
    }
}
