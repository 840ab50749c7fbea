/*
 * Encrypts UTF-8 text to Base64 and back with SM4 in ECB mode and PKCS7 padding. Both directions
 * go through crypt, which builds a fresh cipher on each call, and through keyBytes, which turns
 * the key text into raw key bytes.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * 描述：SM4加解密（ECB, PKCS7 padding）; the key is 32 hex digits or 16 characters, the cipher text
 * is Base64 without line breaks.
 */
public class SM4Util {

    public static String encryptData_ECB(String plainText, String secretKey) throws Exception {
        byte[] out = crypt(true, plainText.getBytes(StandardCharsets.UTF_8), secretKey);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decryptData_ECB(String cipherText, String secretKey) throws Exception {
        byte[] out = crypt(false, Base64.decode(cipherText, Base64.NO_WRAP), secretKey);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(boolean encrypt, byte[] input, String secretKey) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(keyBytes(secretKey)));
        // The buffer is only an upper bound. Decrypting 32 bytes that end in 12 padding bytes
        // allots 32, but processBytes plus doFinal yield only 20, so the copy below trims the
        // result.
        byte[] out = new byte[cipher.getOutputSize(input.length)];
        int len = cipher.processBytes(input, 0, input.length, out, 0);
        len += cipher.doFinal(out, len);
        if (len == out.length) {
            return out;
        }
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }

    private static byte[] keyBytes(String secretKey) {
        // Exactly 32 hex digits decode to 16 key bytes. Any other text, even 32 characters with
        // one non-hex digit, is keyed by its UTF-8 bytes.
        if (secretKey.length() == 32 && secretKey.matches("[0-9a-fA-F]+")) {
            return Hex.decode(secretKey);
        }
        return secretKey.getBytes(StandardCharsets.UTF_8);
    }
}
