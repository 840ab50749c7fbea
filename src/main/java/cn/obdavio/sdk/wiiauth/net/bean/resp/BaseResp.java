package cn.obdavio.sdk.wiiauth.net.bean.resp;

/**
 * Common part of the auth server's answers: retCode 0 means the call succeeded, otherwise
 * retMessage tells why. The fields are protected because subclasses parcel them directly.
 */
public class BaseResp {
    protected int retCode;
    protected String retMessage;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }
}
