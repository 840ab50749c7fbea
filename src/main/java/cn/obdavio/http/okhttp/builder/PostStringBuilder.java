/*
 * Collects a URL, an optional tag, a body string and a media type, then builds one OkHttp POST
 * request wrapped in a RequestCall.
 */
package cn.obdavio.http.okhttp.builder;

import cn.obdavio.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds a POST whose body is the given string, sent as mediaType (plain text by default).
 */
public class PostStringBuilder {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    /**
     * Attached to the request so that OkHttpUtils.cancelTag can find and cancel it.
     */
    private Object tag;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(mediaType != null ? mediaType : TEXT_PLAIN, content != null ? content : ""));
        if (tag != null) {
            builder.tag(tag);
        }
        return new RequestCall(builder.build());
    }
}
