/*
 * Signature algorithm, value and certificate sent beside a request's Data, written by Gson under
 * these field names.
 */
package com.quavozo.cloudsignsdk.business.bean;

/**
 * 请求的数据签名部分
 */
public class SignVInfo {
    public String signAlg;
    public String signValue;
    public String signCert;

    public SignVInfo(String signAlg, String signValue, String signCert) {
        this.signAlg = signAlg;
        this.signValue = signValue;
        this.signCert = signCert;
    }
}
