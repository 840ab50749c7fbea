package cn.obdavio.sdk.wiiauth.voiceprompt;

/**
 * Receives a single value.
 */
public interface ValueCallback2<T> {

    /**
     * Receives one result, typed by the caller's type argument.
     */
    void onResult(T data);
}
