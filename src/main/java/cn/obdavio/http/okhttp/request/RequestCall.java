/*
 * Runs one prepared OkHttp request asynchronously and reports it to a StringCallback on the
 * main-thread handler from OkHttpUtils. The fluent setters only store per-call timeouts. execute
 * takes the shared client, derives a copy if any timeout is positive, posts onBefore and enqueues
 * the call. The response is turned into a string body or an IOException. Each outcome ends in one
 * post that calls onResponse or onError and then onAfter, so the two end methods run back to back
 * on the handler thread.
 */
package cn.obdavio.http.okhttp.request;

import android.os.Handler;

import cn.obdavio.http.okhttp.OkHttpUtils;
import cn.obdavio.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request with optional per-call timeouts (ms); execute runs it asynchronously.
 */
public class RequestCall {

    private final Request request;
    /**
     * Zero, the default, means the shared client's timeout is kept; only values above zero are
     * applied in execute.
     */
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public void execute(final StringCallback callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        OkHttpClient client = utils.getOkHttpClient();
        // A new client is built only when some timeout is set, so plain calls reuse the shared
        // one. For example, readTimeOut(5000) alone gives a copy with a 5000 ms read timeout,
        // while connect and write stay as the shared client has them.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            if (writeTimeOut > 0) {
                builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Handler handler = utils.getMainHandler();
        // Every call reports id 0 to its callback.
        final int id = 0;
        // onBefore is posted before the call is enqueued, so it sits on the handler's queue ahead
        // of any result post from this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                        callback.onAfter(id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final String body;
                try {
                    // A call cancelled by the time its response arrives, and any status outside
                    // 2xx, become IOExceptions. onResponse is therefore reached only with the body
                    // of a successful call that was not cancelled.
                    if (call.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    body = response.body().string();
                } catch (final IOException e) {
                    // Reuses onFailure, so a cancel, a bad status or a body read error reaches
                    // onError and onAfter the same way a network failure does.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closed on every path; by then a successful body has already been read fully
                    // into the string.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(body, id);
                        callback.onAfter(id);
                    }
                });
            }
        });
    }
}
