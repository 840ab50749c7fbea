/*
 * Holds the getlicense answer: beside the inherited return code and message, a nested bean carries
 * the licence string, and both stay null until set.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp;

/**
 * Answer of getlicense: the liveness licence string.
 */
public class LicenseResp extends BaseResp {
    private LicenseBean license;

    public LicenseBean getLicense() {
        return license;
    }

    public void setLicense(LicenseBean license) {
        this.license = license;
    }

    /**
     * Nested so the licence string sits under license; the getter returns null when no license
     * object was set.
     */
    public static class LicenseBean {
        private String licenseStr;

        public String getLicenseStr() {
            return licenseStr;
        }

        public void setLicenseStr(String licenseStr) {
            this.licenseStr = licenseStr;
        }
    }
}
