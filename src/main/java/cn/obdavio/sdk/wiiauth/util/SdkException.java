/*
 * Unchecked exception that carries a numeric error code along with its message.
 */
package cn.obdavio.sdk.wiiauth.util;

public final class SdkException extends RuntimeException {

    public int errorCode = -1;
    public SdkException(int code, String msg) {
        super(msg);
        this.errorCode = code;
    }
}
