/*
 * Sends an HTTP request on the page's behalf through a shared OkHttp client and answers with the
 * response body. The URL and headers are checked while the request is built, so bad input fails
 * before anything is sent. The call runs asynchronously. Each outcome (failure, unreadable body,
 * non-2xx status or success) is posted back to the main thread before the page is answered.
 * doAction itself returns UNSENT at once.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: {"url", "method" (GET default, or POST), "headers": {}, "params": body} is sent by the
 * app for the page; the answer is the response body, an error for a failed call or a non-2xx
 * status.
 */
public class JSINetRequest extends AbsJSInterceptor {

    /**
     * Content type for every POST body, whatever the params actually hold.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    /**
     * One client per interceptor instance, reused by all its calls: 10 s to connect, 30 s per
     * read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    @Override
    public String doAction(Context context, final String callbackId, final String type, String data, final SmgNativeToXCallback callback) {
        JSONObject json = JSIParams.json(data);
        String url = json.optString("url", "");
        Request.Builder builder;
        // Request.Builder.url throws IllegalArgumentException for an empty or malformed URL, so ""
        // ends here as an invalid address.
        try {
            builder = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            return JSIParams.fail(callback, callbackId, type, "请求地址无效");
        }
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            // header() replaces any earlier value under the same name. One bad name or value fails
            // the whole action before the request is sent.
            for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                String name = it.next();
                try {
                    builder.header(name, headers.optString(name));
                } catch (IllegalArgumentException e) {
                    return JSIParams.fail(callback, callbackId, type, "请求头无效");
                }
            }
        }
        // Method matching ignores case, so "post" works too. Anything other than POST, including
        // PUT or DELETE, goes out as a GET because the builder defaults to GET.
        if ("POST".equalsIgnoreCase(json.optString("method", "GET"))) {
            // A missing params becomes an empty body. A nested JSON object is sent as its string
            // form.
            builder.post(RequestBody.create(JSON, json.optString("params", "")));
        }
        // OkHttp invokes its callbacks on its own worker threads, so every answer is posted to the
        // main looper first.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> JSIParams.fail(callback, callbackId, type, "网络请求失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success means status 200 to 299. For other statuses the body is read and
                // discarded, and a failure is answered.
                final boolean ok = response.isSuccessful();
                final String body;
                try {
                    // The whole body is read into memory before the response is closed. A missing
                    // body is answered as an empty string.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    main.post(() -> JSIParams.fail(callback, callbackId, type, "网络请求失败"));
                    return;
                } finally {
                    // Closes the response on both the read-success and read-failure paths,
                    // releasing its connection.
                    response.close();
                }
                main.post(() -> {
                    if (ok) {
                        JSIParams.ok(callback, callbackId, type, body);
                    } else {
                        JSIParams.fail(callback, callbackId, type, "网络请求失败");
                    }
                });
            }
        });
        // The real answer arrives later from the callback, so nothing is returned to the page
        // here.
        return JSIParams.UNSENT;
    }

    @Override
    protected String returnType() {
        return "netRequest";
    }
}
