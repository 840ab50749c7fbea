/*
 * Holds a certificate token and its signature, the pair that the request and response beans in
 * these packages carry as authorizInfo.
 */
package cn.obdavio.sdk.wiiauth.net.bean;

//sdkAuth授权信息
public class AuthorizInfoBean {

    private String certTokenSignature;
    private String certToken;

    public AuthorizInfoBean() {
    }

    /**
     * Sets only the token. The signature stays null until setCertTokenSignature is called.
     */
    public AuthorizInfoBean(String certToken) {
        this.certToken = certToken;
    }

    public String getCertTokenSignature() {
        return certTokenSignature;
    }

    public void setCertTokenSignature(String certTokenSignature) {
        this.certTokenSignature = certTokenSignature;
    }

    public String getCertToken() {
        return certToken;
    }

    public void setCertToken(String certToken) {
        this.certToken = certToken;
    }
}
