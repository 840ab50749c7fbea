package cn.obdavio.sdk.wiiauth.util.dkble.util;

/**
 * Byte array helpers of the card-reading protocol.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Little-endian, as the codec server reads length prefixes: 0x0102 gives {0x02, 0x01}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
    }

    /**
     * a followed by the first bLen bytes of b; a null a counts as empty.
     */
    public static byte[] append(byte[] a, byte[] b, int bLen) {
        int aLen = a != null ? a.length : 0;
        byte[] result = new byte[aLen + bLen];
        if (aLen > 0) {
            System.arraycopy(a, 0, result, 0, aLen);
        }
        if (bLen > 0) {
            System.arraycopy(b, 0, result, aLen, bLen);
        }
        return result;
    }

    /**
     * "0a1B" gives {0x0a, 0x1b}; spaces are skipped.
     */
    public static byte[] hexToBytes(String hex) {
        String clean = hex.replace(" ", "");
        byte[] result = new byte[clean.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(clean.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
