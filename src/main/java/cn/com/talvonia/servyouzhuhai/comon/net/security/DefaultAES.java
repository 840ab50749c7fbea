/*
 * Each public method builds a fresh Cipher through cipher(), which gets its key bytes from rawKey.
 * The UTF-8 text is then converted to or from hex via AchieveAESCrypt, or Base64 via the app's
 * Base64 class. Null arguments also end in a null return, because the NullPointerException is
 * caught.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.security;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import cn.com.talvonia.servyouzhuhai.comon.net.aes.AchieveAESCrypt;

/**
 * AES/ECB/PKCS5 of the bureau's request and reply bodies: upper-case hex (encryptHex/decryptHex) or Base64
 * (encrypt/decrypt). A key of 16 bytes is used as it is; any other key gives an AES-128 key drawn from SHA1PRNG
 * seeded with it, as AchieveAESCrypt.getEncodedKey does. Failures give null.
 */
public class DefaultAES {

    /**
     * This is the key size in bits; 128 / 8 = 16 bytes is the raw key length that is used as is.
     */
    private static final int ENCRYPT_BITS = 128;

    private final AchieveAESCrypt mAchieveAESCrypt = new AchieveAESCrypt();

    public String encryptHex(String content, String key) {
        try {
            // For example, "hello" is 5 bytes, padded to one 16-byte block, which gives 32 hex
            // characters.
            return mAchieveAESCrypt.toHex(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decryptHex(String hex, String key) {
        try {
            // trim drops surrounding white space before the hex is turned into bytes.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(mAchieveAESCrypt.toByte(hex.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String encrypt(String content, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String decrypt(String base64, String key) {
        try {
            // Base64.decode uses the MIME decoder, so line breaks in the input are skipped.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is measured in UTF-8 bytes: 16 ASCII characters are used directly, while 8
        // Chinese characters are 24 bytes and go through derivation.
        cipher.init(mode, new SecretKeySpec(rawKey(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        return cipher;
    }

    private static byte[] rawKey(byte[] keys) throws Exception {
        if (keys.length == ENCRYPT_BITS / 8) {
            return keys;
        }
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr;
        try {
            // the seeded SHA1PRNG; the default provider's may ignore the seed
            sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        } catch (NoSuchProviderException e) {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // The seed is set before kgen.init draws from sr, so with a seed-honouring SHA1PRNG the
        // same key text yields the same AES key on every call.
        sr.setSeed(keys);
        kgen.init(ENCRYPT_BITS, sr);
        return kgen.generateKey().getEncoded();
    }
}
