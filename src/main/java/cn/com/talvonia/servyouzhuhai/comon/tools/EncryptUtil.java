package cn.com.talvonia.servyouzhuhai.comon.tools;

import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;

/**
 * Encryption of the SSO login exchange (login bodies, form values and their replies): DefaultAES hex.
 */
public class EncryptUtil {

    private static final String LOGIN_KEY = "AES_KEY_16_BYTES";

    public static String encryptLogin(String content) {
        return new DefaultAES().encryptHex(content, LOGIN_KEY);
    }

    public static String decryptHexLogin(String hex) {
        return new DefaultAES().decryptHex(hex, LOGIN_KEY);
    }
}
