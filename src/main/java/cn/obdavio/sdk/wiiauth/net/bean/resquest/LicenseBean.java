package cn.obdavio.sdk.wiiauth.net.bean.resquest;

/**
 * Request of the getlicense call: platform, the app id (package name) and the liveness type
 * whose licence is wanted (empty for senseTime).
 */
public class LicenseBean extends BaseBean {
    private String platform;
    private String appId;
    private String lvdtType;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLvdtType() {
        return lvdtType;
    }

    public void setLvdtType(String lvdtType) {
        this.lvdtType = lvdtType;
    }
}
