/*
 * Holds the licence string decrypted from a GA envelope's data, wrapped one level down in a nested
 * bean, as the plain getlicense answer does.
 */
package cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth;

/**
 * Decrypted data of the GA getlicense call: the liveness licence string.
 */
public class GaLicenseResp extends BaseGaAuthData {
    private LicenseBean license;

    public LicenseBean getLicense() {
        return license;
    }

    public void setLicense(LicenseBean license) {
        this.license = license;
    }

    /**
     * A separate type from LicenseResp.LicenseBean, though each holds only licenseStr.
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
