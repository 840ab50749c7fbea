package cn.obdavio.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Callback of a request whose answer is read as a string. All methods are called on the main
 * thread: onBefore, then onResponse (the body String, passed as Object) or onError, then onAfter.
 */
public abstract class StringCallback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
