/*
 * Abstract callback with one hook for an exception and one for typed data with a message and a
 * code.
 */
package cn.obdavio.sdk.wiiauth.net.callback;

public abstract class LiveContract<T> {
    public abstract void onFailure(Exception e);

    public abstract void onSuccess(T data, String msg, int code);
}
