/*
 * Request holder with an API version, a client type, the AuthorizInfoBean token pair, an
 * SdkVerifyInfoBean, and a nested AuthDataBean of an auth mode and two version strings. Both
 * classes override toString to print a brace-wrapped key:value listing, and the outer text embeds
 * the inner one.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

public class IDAuthApplBean extends BaseBean {

    private String apiVersion;
    private String clientType;
    private AuthorizInfoBean authorizInfo;
    /**
     * Named sdkVerifInfo, unlike the sdkVerifyInfo field of CheckBusTokenRequestBean. Keep each
     * spelling as it is when editing either bean.
     */
    private SdkVerifyInfoBean sdkVerifInfo;
    private AuthDataBean authData;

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

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and a null one prints as 'null'.
        // AuthorizInfoBean has no toString of its own, so authorizInfo prints in the default
        // class-name-and-hash form.
        return "IDAuthApplBean{" +
                "apiVersion:'" + apiVersion + '\'' +
                ", clientType:'" + clientType + '\'' +
                ", authorizInfo:" + authorizInfo +
                ", sdkVerifInfo:" + sdkVerifInfo +
                ", authData:" + authData +
                '}';
    }

    public static class AuthDataBean {

        private int authMode;
        private String readerCtrlVersion;
        private String lvdtCtrlVersion;
        @Override
        public String toString() {
            // For authMode 2, readerCtrlVersion "a" and a null lvdtCtrlVersion, this yields
            // {authMode:2, readerCtrlVersion:'a', lvdtCtrlVersion:'null'}.
            return "{" +
                    "authMode:" + authMode +
                    ", readerCtrlVersion:'" + readerCtrlVersion + '\'' +
                    ", lvdtCtrlVersion:'" + lvdtCtrlVersion + '\'' +
                    '}';
        }
        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public String getReaderCtrlVersion() {
            return readerCtrlVersion;
        }

        public void setReaderCtrlVersion(String readerCtrlVersion) {
            this.readerCtrlVersion = readerCtrlVersion;
        }

        public String getLvdtCtrlVersion() {
            return lvdtCtrlVersion;
        }

        public void setLvdtCtrlVersion(String lvdtCtrlVersion) {
            this.lvdtCtrlVersion = lvdtCtrlVersion;
        }
    }
}
