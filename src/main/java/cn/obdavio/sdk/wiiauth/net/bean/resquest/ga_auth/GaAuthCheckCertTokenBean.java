/*
 * Mutable holder that adds an AuthorizInfoBean and an SdkVerifyInfoBean to whatever BaseBean
 * carries; the accessors read and write the two fields directly with no checks, so each stays null
 * until its setter is called.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.BaseBean;

public class GaAuthCheckCertTokenBean extends BaseBean {
    private AuthorizInfoBean authorizInfo;
    private SdkVerifyInfoBean sdkVerifInfo;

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
}
