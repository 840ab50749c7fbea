/*
 * Holds the niaidauthappl answer as a plain bean with getters and setters: the inherited code and
 * message, the API version, the authorisation info and a nested bean with the granted auth mode.
 * Fields stay null, or 0 for the mode, until set.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;

/**
 * Answer of niaidauthappl: the authorisation (cert token) and the auth mode the server grants.
 */
public class NiaAuthApplResp extends BaseResp {
    private String apiVersion;
    private AuthorizInfoBean authorizInfo;
    private AuthDataBean authData;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }

    /**
     * authMode is 0 until set, so a caller must first check getAuthData, which is null when no
     * auth data was set.
     */
    public static class AuthDataBean {
        private int authMode;

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }
    }
}
