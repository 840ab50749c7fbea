package cn.obdavio.sdk.wiiauth.util.dkble.exception;

/**
 * Failure while talking to the BLE card reader. Unchecked, as the reader calls are made from
 * callbacks and finally blocks that declare nothing.
 */
public class BleException extends RuntimeException {
    public BleException(String message) {
        super(message);
    }
}
