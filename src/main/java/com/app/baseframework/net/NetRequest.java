/*
 * A request is built with setters. getUrl turns it into a URL, buildRequest into an OkHttp
 * request, and execute runs it on the cached pool of ThreadPoolManager. execute turns every
 * failure it catches into a NetException with a code, and doRequestAsyn posts the start, then the
 * success or the failure, through the main-thread handler. The optional parse listener rewrites
 * the reply text before Gson reads it. doFileRequestAsyn is a separate GET path: it either hands
 * the raw body to the listener or saves it to a file, posting progress as it goes.
 */
package com.app.baseframework.net;

import android.os.Handler;
import android.os.Looper;

import com.app.baseframework.log.RLoger;
import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.FileUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * One HTTP request: the URL is baseUrl + methodUrl (the caller's host setting, plus the query
 * parameters). It runs on a background thread; the listener is called on the main thread. With
 * no class set the result is the reply text, otherwise the object Gson parses from it.
 */
public class NetRequest {
    private static final String DEFAULT_CONTENT_TYPE = "application/json;charset=UTF-8";
    /**
     * One shared client. client() derives per-request copies with their own timeouts; the copies
     * share this client's connection pool and threads.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /**
     * Handler on the main looper. Every listener callback except iFileDownloadGetResult is posted
     * through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String baseUrl = "";
    private String methodUrl = "";
    /**
     * buildRequest sends a GET only for Get; any other value goes out as a POST with a body.
     */
    private RequestMethod requestMethod = RequestMethod.Post;
    private Class<?> clazz;
    private String tag = "";
    private String body;
    /**
     * Milliseconds, used for each of connect, read and write.
     */
    private int timeout = 30 * 1000;
    private boolean isHttps;
    /**
     * Linked maps keep insertion order, so headers and query parameters go out in the order they
     * were added. Adding a key again replaces its earlier value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> queryParams = new LinkedHashMap<String, String>();
    private IParseListener parseListener;
    private INetResultListener listener;

    public static NetRequest obtain() {
        return new NetRequest();
    }

    public void setBaseUrl(String baseUrl) {
        // A null becomes an empty string, so getUrl can call contains and endsWith on it without a
        // check.
        this.baseUrl = StringUtil.nullToBlank(baseUrl);
    }

    public void setMethodUrl(String methodUrl) {
        this.methodUrl = StringUtil.nullToBlank(methodUrl);
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** A base URL given without scheme gets https:// when set, http:// otherwise. */
    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void addHeaderParam(String key, String value) {
        headers.put(key, value == null ? "" : value);
    }

    /**
     * A null value is sent as an empty parameter, e.g. key=.
     */
    public void addQueryParam(String key, String value) {
        queryParams.put(key, value == null ? "" : value);
    }

    public void setParseListener(IParseListener parseListener) {
        this.parseListener = parseListener;
    }

    public void setINetResultListener(INetResultListener listener) {
        this.listener = listener;
    }

    String getUrl() {
        String base = baseUrl;
        if (!base.contains("://")) {
            base = (isHttps ? "https://" : "http://") + base;
        }
        String url;
        if (StringUtil.isEmpty(methodUrl)) {
            url = base;
        } else if (base.endsWith("/") || methodUrl.startsWith("/")) {
            url = base.endsWith("/") && methodUrl.startsWith("/") ? base + methodUrl.substring(1) : base + methodUrl;
        } else {
            url = base + "/" + methodUrl;
        }
        if (queryParams.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, and execute turns that
        // into an error NetException. The parameters are encoded and added after any query the URL
        // already has.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    private OkHttpClient client() {
        // Building a new client for each call applies this request's timeout without changing
        // BASE_CLIENT.
        return BASE_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    private Request buildRequest(String url, RequestMethod method) {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = DEFAULT_CONTENT_TYPE;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // The header name is matched ignoring case. Content-Type is kept out of the headers
            // and used only as the POST body's media type; a blank value keeps the JSON default.
            if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                if (StringUtil.isNotBlank(entry.getValue())) {
                    contentType = entry.getValue();
                }
            } else {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (method == RequestMethod.Get) {
            builder.get();
        } else {
            // A null body is sent as an empty string, so a POST always carries a body.
            builder.post(RequestBody.create(MediaType.parse(contentType), body == null ? "" : body));
        }
        return builder.build();
    }

    /** Sends the request; iResultStart, then iResultSuccess or iResultFailure, on the main thread. */
    public void doRequestAsyn() {
        // The listener and tag are read once here, so later calls to their setters do not change
        // this request's callbacks.
        final INetResultListener resultListener = listener;
        final String requestTag = tag;
        // This is posted before the work is queued, and the main looper runs posts in order, so
        // iResultStart comes before the result callback.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.iResultStart(requestTag);
                }
            }
        });
        // false picks the cached pool, so requests run side by side and may finish in any order.
        ThreadPoolManager.getInstance().handlerRunnable(new Runnable() {
            @Override
            public void run() {
                NetResponse<Object> response = null;
                NetException error = null;
                try {
                    // A NetException from execute is kept and reported below as a failure.
                    response = execute();
                } catch (NetException e) {
                    error = e;
                }
                final NetResponse<Object> result = response;
                final NetException e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A request without a listener still runs; only its callbacks are skipped.
                        if (resultListener == null) {
                            return;
                        }
                        if (e != null) {
                            resultListener.iResultFailure(e, requestTag);
                        } else {
                            resultListener.iResultSuccess(result, requestTag);
                        }
                    }
                });
            }
        }, false);
    }

    private NetResponse<Object> execute() throws NetException {
        String url;
        Request request;
        try {
            // A malformed address fails here with IllegalArgumentException, which becomes the
            // error code before any network call.
            url = getUrl();
            request = buildRequest(url, requestMethod);
        } catch (IllegalArgumentException e) {
            throw new NetException("", "error");
        }
        RLoger.debug("NetRequest", requestMethod + " " + url);
        // try-with-resources closes the response and its body on every path, including the throws
        // below.
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200 to 299 fails with the status number as the code; for
                // example, a 404 reply gives the code 404.
                throw new NetException("", String.valueOf(response.code()));
            }
            ResponseBody responseBody = response.body();
            // The whole body is read into memory as text, and a missing body counts as empty.
            String text = responseBody == null ? "" : responseBody.string();
            if (parseListener != null) {
                text = parseListener.parseData(text);
                // The parse listener can refuse a reply by returning null, which fails the request
                // with the code error.
                if (text == null) {
                    throw new NetException("", "error");
                }
            }
            Object result = text;
            if (clazz != null) {
                // A null from JsonUtil fails the request with the code error, so a success always
                // carries a parsed object when clazz is set.
                result = JsonUtil.getClazzByGson(text, clazz);
                if (result == null) {
                    throw new NetException("", "error");
                }
            }
            NetResponse<Object> netResponse = new NetResponse<Object>();
            netResponse.status = true;
            netResponse.statusCode = response.code();
            netResponse.setResult(result);
            return netResponse;
        } catch (InterruptedIOException e) {
            throw new NetException("", "A9000");
        } catch (UnknownHostException | ConnectException e) {
            // An unknown host or a refused connection gives A9001; any other IO error gives error.
            throw new NetException("", "A9001");
        } catch (IOException e) {
            throw new NetException("", "error");
        }
    }

    /**
     * Downloads url with GET on a background thread. The listener gets the reply there through
     * iFileDownloadGetResult; if it does not take the body (returns false) the body is saved
     * under FileUtil.SDPATH/download and its path reported to iFileDownloadFinish.
     */
    public void doFileRequestAsyn(final String url, final IFileNetResultListener fileListener) {
        // The start is posted only when there is a listener. With none, the file is still
        // downloaded and saved.
        if (fileListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    fileListener.iFileDownloadStart(url);
                }
            });
        }
        ThreadPoolManager.getInstance().handlerRunnable(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the reply failed, the body was missing, the listener took the
                // body or an error was caught. iFileDownloadFinish then gets an empty path.
                String filePath = "";
                try (Response response = client().newCall(buildRequest(url, RequestMethod.Get)).execute()) {
                    ResponseBody responseBody = response.body();
                    if (response.isSuccessful() && responseBody != null) {
                        // The OkHttp reply is wrapped as an Apache HttpResponse whose entity
                        // streams the same body. The listener reads it from the network on this
                        // background thread, inside the try, before the response is closed.
                        BasicHttpResponse httpResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), response.message());
                        httpResponse.setEntity(new InputStreamEntity(responseBody.byteStream(), responseBody.contentLength()));
                        // true means the listener used the body, and nothing is saved.
                        boolean taken = fileListener != null && fileListener.iFileDownloadGetResult(url, httpResponse);
                        if (!taken) {
                            filePath = saveFile(url, responseBody, fileListener);
                        }
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // Errors are only printed; the finish callback below still runs, with the path
                    // left empty.
                    e.printStackTrace();
                }
                final String path = filePath;
                if (fileListener != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            fileListener.iFileDownloadFinish(url, path);
                        }
                    });
                }
            }
        }, false);
    }

    private String saveFile(final String url, ResponseBody body, final IFileNetResultListener fileListener) throws IOException {
        // The name is the last path segment: a URL ending in /a.apk gives a.apk. A URL ending in /
        // has an empty last segment and gets the name download.
        String name = HttpUrl.get(url).pathSegments().isEmpty() ? "download" : HttpUrl.get(url).pathSegments().get(HttpUrl.get(url).pathSegments().size() - 1);
        File file = FileUtil.getFile(FileUtil.SDPATH + "download", StringUtil.isBlank(name) ? "download" : name);
        // contentLength is -1 when the reply gives no length, and the total is then reported as
        // -1.
        final long total = body.contentLength();
        long now = 0;
        byte[] buffer = new byte[8192];
        try (InputStream is = body.byteStream(); FileOutputStream os = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                now += len;
                // Progress is posted after each read of up to 8192 bytes. For example, a
                // 20000-byte body gives at least three updates, the last with 20000 as the count
                // so far.
                if (fileListener != null) {
                    // now is copied into a final string because the posted callback runs later,
                    // after the loop has moved on.
                    final String nowLen = String.valueOf(now);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            fileListener.iFileDownloadLoading(url, String.valueOf(total), nowLen);
                        }
                    });
                }
            }
        }
        return file.getAbsolutePath();
    }
}
