package com.app.baseframework.net.bean;

/**
 * Failure of a request: msgInfo is the text for the user, msgCode the code (an HTTP status,
 * "A9000" for a timeout, "A9001" for no network, "error" otherwise).
 */
public class NetException extends Exception {
    private String msgInfo;
    private String msgCode;

    public NetException(String msgInfo, String msgCode) {
        super(msgInfo);
        this.msgInfo = msgInfo;
        this.msgCode = msgCode;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public String getMessage() {
        return msgInfo;
    }
}
