package com.meltavan.yyyfb.depend.sdk.api.base;

/**
 * 描述：响应报文; code 1000 is the gateway's success code.
 */
public class DependResponse {
    public int code;
    public String msg;
    public String encryptCode;
    public String zipCode;
    public String datagram;
}
