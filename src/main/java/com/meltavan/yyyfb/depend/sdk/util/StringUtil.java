/*
 * True for null or zero-length text; text made only of spaces counts as present.
 */
package com.meltavan.yyyfb.depend.sdk.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
