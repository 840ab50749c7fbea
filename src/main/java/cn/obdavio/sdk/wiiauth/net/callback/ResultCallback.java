package cn.obdavio.sdk.wiiauth.net.callback;

/**
 * The result callback the requests take: LiveContract under the name its callers use.
 */
public abstract class ResultCallback<T> extends LiveContract<T> {
}
