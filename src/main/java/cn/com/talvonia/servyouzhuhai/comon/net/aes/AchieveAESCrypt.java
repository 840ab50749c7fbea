/*
 * Does the raw AES work for AESCrypt. It turns seed bytes into a key of the requested size, runs
 * AES in either the provider's default mode or CBC with no padding, and converts between bytes and
 * hex strings. In CBC mode the IV is the first block-size bytes of the key, so the same key always
 * gives the same IV.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.aes;

import android.os.Build;

import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AchieveAESCrypt {

    public byte[] getEncodedKey(byte[] keys, int encryptBits) throws Exception {
        byte[] rawKey = keys;
        // A seed that already has the key length is used directly. With 128 bits, for example, a
        // 16-byte seed becomes the key unchanged, while a 10-byte seed goes through the seeded
        // generator below.
        if (keys.length != encryptBits / 8) {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom sr = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Crypto where the platform still has it; elsewhere SUN's, which also keeps to the seed
                sr = SecureRandom.getInstance("SHA1PRNG", Security.getProvider("Crypto") != null ? "Crypto" : "SUN");
            } else {
                sr = SecureRandom.getInstance("SHA1PRNG");
            }
            // The seed is set before the generator is used, so the derived key depends on the seed
            // bytes.
            sr.setSeed(keys);
            kgen.init(encryptBits, sr);
            SecretKey skey = kgen.generateKey();
            rawKey = skey.getEncoded();
        }
        return rawKey;
    }

    public byte[] encrypting(byte[] keys, byte[] cleartext) throws Exception {
        return encrypting(keys, cleartext, false);
    }

    public byte[] encrypting(byte[] keys, byte[] cleartext, boolean isCBC) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
        Cipher cipher = null;
        if (isCBC) {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // NoPadding requires the input length to be a multiple of 16, or doFinal throws.
            // AESCrypt pads to that length before it calls here.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(keys, 0, cipher.getBlockSize()));

        } else {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }

        byte[] encrypted = cipher.doFinal(cleartext);
        return encrypted;
    }

    public byte[] decrypting(byte[] keys, byte[] encrypted) throws Exception {
        return decrypting(keys, encrypted, false);
    }

    public byte[] decrypting(byte[] keys, byte[] encrypted, boolean isCBC) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(keys, "AES");
        Cipher cipher = null;
        if (isCBC) {
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keys, 0, cipher.getBlockSize()));
        } else {
            // Plain "AES" uses the provider's default mode and padding, so data must be decrypted
            // with the same isCBC choice it was encrypted with.
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    /**
     * 二进制转字符
     */
    public String toHex(byte[] buf) {
        // Each byte becomes two uppercase hex digits. The mask lets negative bytes work, so byte
        // -1 gives (b>>4)&0x0f = 15 and becomes "FF", and 0x3A becomes "3A". A null array gives an
        // empty string.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    public String toHex(String buf) {
        // getBytes without a charset uses the platform default, so non-ASCII text can give
        // different hex on different platforms.
        return toHex(buf.getBytes());
    }

    private final static String HEX = "0123456789ABCDEF";

    private void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 字符转二进制
     */
    public byte[] toByte(String hexString) {
        // Reads two hex digits per byte, so "3A" gives 58. An odd-length string drops its last
        // character, and a non-hex pair throws NumberFormatException.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        return result;
    }
}
