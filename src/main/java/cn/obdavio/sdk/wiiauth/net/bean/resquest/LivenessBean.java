/*
 * Request holder that pairs the AuthorizInfoBean token pair with a nested AuthDataBean of a
 * parameter string and a portrait string.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;

public class LivenessBean extends BaseBean {

    private AuthorizInfoBean authorizInfo;
    private AuthDataBean authData;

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

    public static class AuthDataBean {

        /**
         * The accessors for this field are named getHackParam and setHackParam. Code that reads
         * the field by name sees param, while code that goes through the accessors sees hackParam.
         */
        private String param;
        private String portrait;

        public String getHackParam() {
            return param;
        }

        public void setHackParam(String param) {
            this.param = param;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }
    }
}
