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

}
