package com.meltavan.yyyfb.depend.sdk.api.base;

/**
 * 描述：请求报文; field names are the JSON keys sent to the gateway.
 */
public class DependRequest {
    public String encryptCode;
    public String zipCode;
    public String datagram;
    public String signtype;
    public String access_token;
    public String timestamp;
    public String signature;
}
