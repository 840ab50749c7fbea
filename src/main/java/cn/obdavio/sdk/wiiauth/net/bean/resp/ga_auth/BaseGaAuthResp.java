package cn.obdavio.sdk.wiiauth.net.bean.resp.ga_auth;

/**
 * Signed envelope of the GA auth answers: code 0 means data holds the AES-encrypted result, and
 * sign covers code, data, msg, requestId and timestamp.
 */
public class BaseGaAuthResp {
    private int code;
    private String data;
    private String msg;
    private String requestId;
    private long timestamp;
    private String sign;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
