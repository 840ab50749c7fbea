/*
 * Mutable holder that extends BaseBean with four parts: an AuthorizInfoBean, an SdkVerifyInfoBean,
 * a CollectionInfo and a GaAuthDataBean. It has the shape of GaAuthCheckCertTokenBean plus the
 * last two fields. The accessors only read and write the fields, so any part left unset stays
 * null.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest.ga_auth;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.CollectionInfo;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.resquest.BaseBean;

public class GaAuthRequestAuthBean extends BaseBean {
    private AuthorizInfoBean authorizInfo;
    private SdkVerifyInfoBean sdkVerifInfo;
    private CollectionInfo collectionInfo;
    /**
     * Holds the mode number, identity entity and three strings described in GaAuthDataBean.
     */
    private GaAuthDataBean authData;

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

    public GaAuthDataBean getAuthData() {
        return authData;
    }

    public void setAuthData(GaAuthDataBean authData) {
        this.authData = authData;
    }
}
