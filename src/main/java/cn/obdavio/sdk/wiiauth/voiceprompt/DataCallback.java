package cn.obdavio.sdk.wiiauth.voiceprompt;

/**
 * Delivers either a data payload with its hack params, or an error code with an optional message.
 */
public interface DataCallback {

    void onData(byte[] data, String hackParams);
    void onError(int errorCode, String message);

}
