/*
 * The capitalised field names Data and SignV are the JSON keys Gson writes and reads.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * GenCert 的请求体，也用来解析应答
 */
public class RequestApplyCert {
    public DataInfo Data;
    public SignVInfo SignV;

    public RequestApplyCert(DataInfo data, SignVInfo signV) {
        this.Data = data;
        this.SignV = signV;
    }
}
