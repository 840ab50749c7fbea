/*
 * Request holder with the same two fields as CheckBusTokenRequestBean, a business token and an
 * SdkVerifyInfoBean, plus ID details.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

//   业务口令传递相关参数
public class UploadingIDInfoRequestBean extends BaseBean{
    private String businessToken;
    /**
     * Named authData but typed IdInfoEntity directly. In every other bean here, authData is a
     * nested class.
     */
    private IdInfoEntity authData;
    private SdkVerifyInfoBean sdkVerifyInfo;
    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public IdInfoEntity getAuthData() {
        return authData;
    }

    public void setAuthData(IdInfoEntity authData) {
        this.authData = authData;
    }

    public SdkVerifyInfoBean getSdkVerifyInfo() {
        return sdkVerifyInfo;
    }

    public void setSdkVerifyInfo(SdkVerifyInfoBean sdkVerifyInfo) {
        this.sdkVerifyInfo = sdkVerifyInfo;
    }
}
