package cn.obdavio.sdk.wiiauth.widget.callback;

/**
 * Desc callback no param
 */
public interface Callback2 {
    /**
     * Handle callback result.
     */
    void invoke();
}
