/*
 * Gson fills this from the command answer. Because cert is typed Object, it takes whatever JSON
 * shape arrives, whether a map, a list or a string.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * command 请求的应答
 */
public class CertRequest {
    public String errCode;
    public String msg;
    public String result;
    public String userStatus;
    public String userStatusStr;
    public String udId;
    public Object cert;
    public Info info;

    public CertRequest() {
    }

    public static class Info {
        public String cert;
    }
}
