/*
 * Decrypts bytes with AES in ECB mode with PKCS5 padding under the caller's key, rethrowing any
 * cipher failure, such as a bad key length or bad padding, as an IllegalArgumentException that
 * keeps the cause.
 */
package app.jalnevel.core.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 二维码内容的 AES 解密（16 字节密钥）
 */
public class ByteCipher {

    public ByteCipher() {
    }

    public byte[] decrypt(byte[] data, byte[] key16) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("decrypt error: " + e.getMessage(), e);
        }
    }
}
