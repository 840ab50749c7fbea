package cn.obdavio.sdk.wiiauth.net.bean.resp;

/**
 * Answer of the auth data submission; resStr is the server's signed auth result.
 */
public class IDAuthBadgeResp extends BaseResp {
    private String resStr;

    public String getResStr() {
        return resStr;
    }

    public void setResStr(String resStr) {
        this.resStr = resStr;
    }
}
