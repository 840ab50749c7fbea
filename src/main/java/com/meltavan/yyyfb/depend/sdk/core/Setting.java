package com.meltavan.yyyfb.depend.sdk.core;

/**
 * 描述：参数配置
 *
 */
public class Setting {

    /**
     * 接口加密密钥
     */
    public static String ENCRYPT_KEY = "";

    /**
     * 接口签名密钥
     */
    public static String SIGN_KEY = "";

    /**
     * 网关地址
     */
    public static String BASE_URL = "https://127.0.0.1:8443";

}
