/*
 * One class serves both directions. A request leaves result, msg and responseInfo null, and a
 * parsed answer leaves the request fields null unless the server echoes them.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * GenCert 请求与应答的 Data 部分；字段名即 JSON 键，空字段不序列化。
 */
public class DataInfo {
    // 请求
    public String command;
    public String companyId;
    public String userId;
    public String keyLen;
    public String keyType;
    public String udid;
    public String operCode_dx;
    public String mmsf_dx;
    public String appId;

    // 应答
    public String result;
    public String msg;
    public ResponseInfo responseInfo;

    public DataInfo() {
    }

    public static class ResponseInfo {
        public String cert;
    }
}
