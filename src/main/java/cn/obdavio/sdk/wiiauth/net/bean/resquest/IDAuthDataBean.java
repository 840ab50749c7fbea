/*
 * Request holder with the most fields among these request beans: API version, client type, the
 * AuthorizInfoBean token pair, an SdkVerifyInfoBean, a CollectionInfo and a nested AuthDataBean.
 * The nested class holds every field that IDCpdlDataBean.CpdlDataEntity and
 * NiaIdAuthDataBean.AuthDataEntity hold, with the same names and types, and adds an auth mode.
 * Getters and setters store and return values unchanged.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.CollectionInfo;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

public class IDAuthDataBean extends BaseBean {

    private String apiVersion;
    private String clientType;
    private AuthorizInfoBean authorizInfo;
    private SdkVerifyInfoBean sdkVerifInfo;
    private CollectionInfo collectionInfo;
    private AuthDataBean authData;

    @Override
    public String toString() {
        // Lists every field except collectionInfo, so that value never appears in this text.
        // Neither AuthDataBean nor AuthorizInfoBean overrides toString, so authData and
        // authorizInfo print in the default class-name-and-hash form.
        return "IDAuthDataBean{" +
                "apiVersion:'" + apiVersion + '\'' +
                ", clientType:'" + clientType + '\'' +
                ", authorizInfo:" + authorizInfo +
                ", sdkVerifInfo:" + sdkVerifInfo +
                ", authData:" + authData +
                '}';
    }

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


    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public AuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(AuthDataBean authData) {
        this.authData = authData;
    }

    public static class AuthDataBean {
        /**
         * An int, so an unset mode reads as 0. IDAuthApplBean.AuthDataBean holds a field of the
         * same name and type.
         */
        private int authMode;
        private IdInfoEntity idInfo;//身份证个人信息
        /**
         * authCode and idAuthData are opaque strings here, and the bean neither parses nor
         * validates them.
         */
        private String authCode;
        private String idAuthData;
        private String portrait;//人像
        private String hackParam;//hack参数

        public int getAuthMode() {
            return authMode;
        }

        public void setAuthMode(int authMode) {
            this.authMode = authMode;
        }

        public IdInfoEntity getIdInfo() {
            return idInfo;
        }

        public void setIdInfo(IdInfoEntity idInfo) {
            this.idInfo = idInfo;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getIdAuthData() {
            return idAuthData;
        }

        public void setIdAuthData(String idAuthData) {
            this.idAuthData = idAuthData;
        }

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
