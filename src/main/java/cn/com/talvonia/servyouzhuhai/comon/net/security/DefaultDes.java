/*
 * encryptBytes fits the key to 8 bytes and encrypts the UTF-8 content with single DES; the two
 * public methods differ only in hex or Base64 output. A null key or null content also ends in
 * null.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.com.talvonia.servyouzhuhai.comon.net.aes.AchieveAESCrypt;

/**
 * DES/ECB/PKCS5 of the "lt" parameters handed to the bureau's web pages: the first 8 bytes of the key; upper-case
 * hex (encryptHex) or Base64 (encrypt). Failures give null.
 */
public class DefaultDes {

    private DefaultDes() {
    }

    public static String encryptHex(String content, String key) {
        try {
            return new AchieveAESCrypt().toHex(encryptBytes(content, key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String content, String key) {
        try {
            return Base64.encodeToString(encryptBytes(content, key));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] encryptBytes(String content, String key) throws Exception {
        // A 5-byte key fills k[0..4] and leaves the rest 0, while a 10-byte key loses its last 2
        // bytes.
        byte[] k = new byte[8];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(kb, 0, k, 0, Math.min(8, kb.length));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DES"));
        // PKCS5 pads to 8-byte blocks, so 10 content bytes give 16 cipher bytes, or 32 hex
        // characters.
        return cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
    }
}
