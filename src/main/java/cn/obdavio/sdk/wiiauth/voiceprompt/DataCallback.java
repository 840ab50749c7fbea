package cn.obdavio.sdk.wiiauth.voiceprompt;

/**
 * Delivers either a data payload or an error status, each tagged with the request id.
 */
public interface DataCallback {

    void onData(byte[] data, String id);
    void onError(int status, String id);

}
