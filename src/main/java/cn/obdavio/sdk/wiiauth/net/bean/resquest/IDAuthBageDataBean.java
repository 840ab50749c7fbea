/*
 * Request holder that groups the AuthorizInfoBean token pair, a CollectionInfo, an
 * SdkVerifyInfoBean, and a nested AuthData of ID details, a portrait string and a read-image
 * string. Unlike IDAuthDataBean, it has no API version, no client type and no toString, and every
 * member is a plain unchecked getter or setter.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resquest;

import cn.obdavio.sdk.wiiauth.net.bean.AuthorizInfoBean;
import cn.obdavio.sdk.wiiauth.net.bean.CollectionInfo;
import cn.obdavio.sdk.wiiauth.net.bean.SdkVerifyInfoBean;

public class IDAuthBageDataBean extends BaseBean {

    private AuthorizInfoBean authorizInfo;
    private CollectionInfo collectionInfo;
    private SdkVerifyInfoBean sdkVerifInfo;
    /**
     * This is the only field whose type is declared inside this class.
     */
    private AuthData authData;

    public AuthData getAuthData() {
        return authData;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public AuthorizInfoBean getAuthorizInfo() {
        return authorizInfo;
    }

    public void setAuthorizInfo(AuthorizInfoBean authorizInfo) {
        this.authorizInfo = authorizInfo;
    }

    public CollectionInfo getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionInfo collectionInfo) {
        this.collectionInfo = collectionInfo;
    }

    public SdkVerifyInfoBean getSdkVerifInfo() {
        return sdkVerifInfo;
    }

    public void setSdkVerifInfo(SdkVerifyInfoBean sdkVerifInfo) {
        this.sdkVerifInfo = sdkVerifInfo;
    }

    //识别内容
    public static class AuthData {
        /**
         * Uses the same IdInfoEntity type that IDAuthDataBean, IDCpdlDataBean and IDAuthApplResp
         * carry.
         */
        private IdInfoEntity idInfo;
        /**
         * portrait and readImg are plain strings, and nothing here checks their format or length.
         */
        private String portrait;
        private String readImg;
        public IdInfoEntity getIdInfo() {
            return idInfo;
        }

        public void setIdInfo(IdInfoEntity idInfo) {
            this.idInfo = idInfo;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getReadImg() {
            return readImg;
        }

        public void setReadImg(String readImg) {
            this.readImg = readImg;
        }

    }
}
