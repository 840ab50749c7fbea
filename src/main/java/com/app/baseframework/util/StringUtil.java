package com.app.baseframework.util;

/**
 * Null-safe string checks used across the app.
 */
public class StringUtil {

    /** null or "" */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** null, "" or only whitespace */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** Two nulls are equal; null and a string are not. */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static String nullToBlank(String str) {
        return str == null ? "" : str;
    }

    public static boolean contains(String str, String searchStr) {
        return str != null && searchStr != null && str.contains(searchStr);
    }

    /** The first len characters (the whole string when shorter). */
    public static String subLeft(String str, int len) {
        if (str == null) {
            return "";
        }
        return str.length() <= len ? str : str.substring(0, len);
    }

    /** The last len characters (the whole string when shorter). */
    public static String subRight(String str, int len) {
        if (str == null) {
            return "";
        }
        return str.length() <= len ? str : str.substring(str.length() - len);
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /** True when every character is Chinese; false for a blank string. */
    public static boolean isChinese(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (!isChinese(c)) {
                return false;
            }
        }
        return true;
    }

    /** Only ASCII letters. */
    public static boolean isAlpha(String str) {
        return isNotEmpty(str) && str.matches("[a-zA-Z]+");
    }

    /** Only digits. */
    public static boolean isNumeric(String str) {
        return isNotEmpty(str) && str.matches("[0-9]+");
    }
}
