/*
 * Gives string-level AES encryption through one shared instance. It derives a key from a seed
 * string, zero-pads the UTF-8 text to 16-byte blocks, encrypts in CBC mode without padding and
 * Base64-encodes the result on one line. Decryption reverses these steps and strips trailing zero
 * bytes. The key size lives in one field of the singleton, so a change made by setEncryptBits
 * affects every later call from any caller.
 */
package cn.com.talvonia.servyouzhuhai.comon.net.aes;

import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64;

public class AESCrypt {
    public int ENCRYPT_BITS = 128;

    /**
     * The holder class is not initialized until getInstance first touches it, and JVM class
     * initialization creates the instance exactly once.
     */
    private static class AESCryptHolder {
        public final static AESCrypt mInstance = new AESCrypt();
    }

    public static AESCrypt getInstance() {
        return AESCryptHolder.mInstance;
    }

    private AchieveAESCrypt mAchieveAESCrypt = new AchieveAESCrypt();

    /**
     * Only the three AES key sizes are accepted. Any other value is ignored and the current size
     * is kept.
     */
    public void setEncryptBits(int bits) {
        if (bits == 256 || bits == 192 || bits == 128) {
            ENCRYPT_BITS = bits;
        }
    }

    public String encrypt(String seed, String cleartext) throws Exception {
        byte[] rawKey = mAchieveAESCrypt.getEncodedKey(seed.getBytes("utf-8"), ENCRYPT_BITS);
        byte[] text = cleartext.getBytes("utf-8");
        // The padding branch always runs, because res is between 0 and 15. A 20-byte text gets res
        // 4 and is padded to 32 bytes, and a 16-byte text gets res 0 and also grows to 32 bytes.
        int res = text.length % 16;
        if (res != 16) {
            byte[] newResult = new byte[text.length + 16 - res];
            System.arraycopy(text, 0, newResult, 0, text.length);
            text = newResult;
        }
        byte[] result = mAchieveAESCrypt.encrypting(rawKey, text, true);
        return Base64.encodeBytes(result, Base64.DONT_BREAK_LINES);
    }

    public String decrypt(String seed, String encrypted) throws Exception {
        byte[] rawKey = mAchieveAESCrypt.getEncodedKey(seed.getBytes("utf-8"), ENCRYPT_BITS);
        byte[] enc = Base64.decode(encrypted);
        byte[] result = mAchieveAESCrypt.decrypting(rawKey, enc, true);
        int len = result.length;
        // Strips the zero padding that encrypt added. Any zero bytes that really ended the
        // cleartext are removed with it.
        while (len > 0 && result[len - 1] == 0) {
            len--;
        }
        return new String(result, 0, len, "utf-8");
    }
}
