/*
 * Holds one static byte array that clearBuffer releases by nulling the reference.
 */
package cn.obdavio.sdk.wiiauth.senseid;

public final class ByteCache {

    private static byte[] buffer;

    public static void clearBuffer() {
        if (buffer != null && buffer.length != 0) {
            buffer = null;
        }
    }
}
