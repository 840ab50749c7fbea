package cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth;

/**
 * Decrypted data of sdkauth: the auth result code and the signed result string.
 */
public class GaAuthRequestAuthResp extends BaseGaAuthData {
    private int authRes;
    private String resStr;

    public int getAuthRes() {
        return authRes;
    }

    public void setAuthRes(int authRes) {
        this.authRes = authRes;
    }

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }
}
