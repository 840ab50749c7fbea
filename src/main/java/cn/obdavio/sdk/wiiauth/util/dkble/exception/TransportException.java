package cn.obdavio.sdk.wiiauth.util.dkble.exception;

/**
 * The BLE link could not carry a frame (not connected, or the write was refused).
 */
public class TransportException extends BleException {
    public TransportException(String message) {
        super(message);
    }
}
