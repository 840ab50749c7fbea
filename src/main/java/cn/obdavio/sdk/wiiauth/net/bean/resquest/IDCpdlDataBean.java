/*
 * Request holder with only the AuthorizInfoBean token pair and a nested CpdlDataEntity of an ID
 * auth data string, ID details and an auth code. It has no API version, no client type and no
 * verify info.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;

public class IDCpdlDataBean extends  BaseBean {
    private AuthorizInfoBean authorizInfo;
    private CpdlDataEntity cpdlData;

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public CpdlDataEntity getCpdlData() {
        return cpdlData;
    }

    public void setCpdlData(CpdlDataEntity cpdlData) {
        this.cpdlData = cpdlData;
    }

    /**
     * Its three fields match three of IDAuthDataBean.AuthDataBean's fields by name and type, so
     * values can be copied across field by field.
     */
    public static class CpdlDataEntity {

        private String idAuthData;
        private IdInfoEntity idInfo;
        private String authCode;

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
    }
}
