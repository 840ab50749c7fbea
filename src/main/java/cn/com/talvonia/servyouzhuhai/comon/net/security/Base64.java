package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the app's transport code (AESCrypt, image uploads, CinfsecUtil). Text is UTF-8.
 */
public class Base64 {

    /** Option of encodeBytes: output without line breaks. */
    public static final int DONT_BREAK_LINES = 8;

    private static final int MAX_LINE_LENGTH = 76;

    private Base64() {
    }

    /** Encodes the bytes; lines are broken every 76 characters unless DONT_BREAK_LINES is given. */
    public static String encodeBytes(byte[] source, int options) {
        String encoded = java.util.Base64.getEncoder().encodeToString(source);
        if ((options & DONT_BREAK_LINES) != 0 || encoded.length() <= MAX_LINE_LENGTH) {
            return encoded;
        }
        StringBuilder sb = new StringBuilder(encoded.length() + encoded.length() / MAX_LINE_LENGTH);
        for (int i = 0; i < encoded.length(); i += MAX_LINE_LENGTH) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(encoded, i, Math.min(encoded.length(), i + MAX_LINE_LENGTH));
        }
        return sb.toString();
    }

    public static String encodeToString(byte[] source) {
        return encodeBytes(source, DONT_BREAK_LINES);
    }

    public static String encode(String text) {
        return encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes Base64 text, line breaks and other white space ignored. */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
