/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding, using a key built from a
 * string, and returns the ciphertext as single-line Base64 text.
 */
package cn.obdavio.sdk.wiiauth.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

/**
 * <AES 加密/>
 */
public final class AesEncryptor {

    /**
     * @param secretKey 密钥
     * @param authStr   待加密的字符串
     * @return 加密后的字符串
     */
    @SneakyThrows
    public static String encryptAes(String secretKey, String authStr) {
        // Key bytes use the platform default charset and must total 16, 24 or 32 bytes; otherwise
        // init throws, and SneakyThrows rethrows it unchecked.
        SecretKey secret = new SecretKeySpec(secretKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

        cipher.init(Cipher.ENCRYPT_MODE, secret);

        byte[] encrypted = cipher.doFinal(authStr.getBytes(StandardCharsets.UTF_8));

        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

}
