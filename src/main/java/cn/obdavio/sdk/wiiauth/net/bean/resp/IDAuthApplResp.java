/*
 * Response holder that adds four fields to those it inherits from BaseResp: an API version string,
 * the AuthorizInfoBean token pair that the request beans also carry, an IdInfoEntity, and a nested
 * AuthDataBean of mode numbers, ids and nonces. Every member is a plain getter or setter with no
 * checks, so any field that was never set reads as null or zero.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.IdInfoEntity;

public class IDAuthApplResp extends BaseResp {

    private String apiVersion;
    /**
     * IDAuthApplBean, IDAuthDataBean and the other request beans hold this same type, so a value
     * read here already has the type their setAuthorizInfo takes.
     */
    private AuthorizInfoBean authorizInfo;
    private AuthDataBean authData;
    private IdInfoEntity idInfo;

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

    public IdInfoEntity getIdInfo() {
        return idInfo;
    }

    public void setIdInfo(IdInfoEntity idInfo) {
        this.idInfo = idInfo;
    }

    /**
     * Groups two parallel sets of fields, one prefixed auth and one prefixed cpdl. Each set has an
     * int mode, a long id and a nonce string, and a separate plain int mode sits beside them.
     */
    public static class AuthDataBean {

        /**
         * The int and long fields default to 0 rather than null, so an unset mode or id cannot be
         * told apart from an explicit 0.
         */
        private int mode;
        private String authScene;
        private int authMode;
        private int cpdlMode;
        private long authBusinId;
        private String authNonce;
        private long cpdlBusinId;
        private String cpdlNonce;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getAuthScene() {
            return authScene;
        }

        public void setAuthScene(String authScene) {
            this.authScene = authScene;
        }

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public int getCpdlMode() {
            return cpdlMode;
        }

        public void setCpdlMode(int cpdlMode) {
            this.cpdlMode = cpdlMode;
        }

        public long getAuthBusinId() {
            return authBusinId;
        }

        public void setAuthBusinId(long authBusinId) {
            this.authBusinId = authBusinId;
        }

        public String getAuthNonce() {
            return authNonce;
        }

        public void setAuthNonce(String authNonce) {
            this.authNonce = authNonce;
        }

        public long getCpdlBusinId() {
            return cpdlBusinId;
        }

        public void setCpdlBusinId(long cpdlBusinId) {
            this.cpdlBusinId = cpdlBusinId;
        }

        public String getCpdlNonce() {
            return cpdlNonce;
        }

        public void setCpdlNonce(String cpdlNonce) {
            this.cpdlNonce = cpdlNonce;
        }
    }
}
