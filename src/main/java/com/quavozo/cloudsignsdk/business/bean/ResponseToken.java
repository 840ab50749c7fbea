/*
 * Read-only answer that Gson fills by reflection, since there are no setters; code stays 0 when
 * the JSON lacks it.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * 票据、握手、签名上传与证书状态的应答
 */
public class ResponseToken {
    private int code;
    private String data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
