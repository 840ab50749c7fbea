package com.meltavan.yyyfb.depend.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * 描述：URL编码; used for header values, which must stay ASCII.
 */
public class URLEncoder {

    public static String encodeWithUtf8(String value) {
        if (value == null) {
            return "";
        }
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
