/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode and PKCS5 padding, using the UTF-8 bytes
 * of a text key and carrying ciphertext as unwrapped Base64. One shared instance serves all
 * callers. Each call builds its own Cipher, so calls share no cipher state.
 */
package com.app.baseframework.net.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key, Base64 on the wire. Failures give null.
 */
public class AESCrypt {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static final AESCrypt INSTANCE = new AESCrypt();

    private AESCrypt() {
    }

    public static AESCrypt getInstance() {
        return INSTANCE;
    }

    public String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key's UTF-8 length must be a valid AES key size (16, 24 or 32 bytes). Any other
            // length makes init throw, and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String key, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // A Base64 decoding error, or a padding failure from a wrong key, throws here and
            // yields null instead of text.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
