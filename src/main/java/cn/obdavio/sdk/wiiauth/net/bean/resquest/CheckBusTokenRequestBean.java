/*
 * Request holder that pairs a business token string with an SdkVerifyInfoBean, adding these two
 * fields to whatever BaseBean provides.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

//   业务口令传递相关参数
public class CheckBusTokenRequestBean extends BaseBean{
    private String businessToken;
    /**
     * This field is spelled sdkVerifyInfo here, while IDAuthApplBean, IDAuthDataBean and several
     * other request beans name the same type sdkVerifInfo.
     */
    private SdkVerifyInfoBean sdkVerifyInfo;
    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }

    public SdkVerifyInfoBean getSdkVerifyInfo() {
        return sdkVerifyInfo;
    }

    public void setSdkVerifyInfo(SdkVerifyInfoBean sdkVerifyInfo) {
        this.sdkVerifyInfo = sdkVerifyInfo;
    }
}
