package cn.obdavio.sdk.wiiauth.util.dkble.exception;

/**
 * The card or the codec server answered outside the card-reading protocol.
 */
public class ProtocolException extends BleException {
    public ProtocolException(String message) {
        super(message);
    }
}
