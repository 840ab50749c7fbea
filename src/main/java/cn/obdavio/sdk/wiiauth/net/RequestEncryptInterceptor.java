/*
 * An OkHttp interceptor that rewrites outgoing bodies bound for the encrypted auth path. It reads
 * each matching POST or PUT body as text, passes its bytes through JManager's a, and sends the
 * Base64 of the result instead. GET, DELETE, bodiless and multipart requests pass through
 * untouched, as does any request whose rewrite fails or gives no bytes.
 */
package cn.obdavio.sdk.wiiauth.net;

import android.util.Base64;

import cn.obdavio.sdk.wiiauth.util.JManager;
import cn.obdavio.sdk.wiiauth.util.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class RequestEncryptInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Charset charset = StandardCharsets.UTF_8;
        String method = request.method().toLowerCase().trim();

        //过滤非认证接口
        String url = request.url().scheme() + "://" + request.url().host() + request.url().encodedPath().trim();
        // The URL is rebuilt from scheme, host and encoded path only, so port and query play no
        // part in the match.
        if (!url.contains("https://auth.example/enc/apiauth/")) {
            return chain.proceed(request);
        }

        // 不进行编码
        if (method.equals("get") || method.equals("delete")) {
            return chain.proceed(request);
        }

        RequestBody body = request.body();
        if (body == null) {
            return chain.proceed(request);
        }

        MediaType mediaType = body.contentType();
        if (mediaType != null) {
            // When the content type names no charset, the UTF-8 default is kept.
            charset = mediaType.charset(charset);
            //不加密文件类型的数据
            if (mediaType.type().toLowerCase().equals("multipart")) {
                return chain.proceed(request);
            }
        }

        //定义编码返回数据
        byte[] encryptBytes = null;
        try {
            Buffer requestBuffer = new Buffer();
            body.writeTo(requestBuffer);
            String requestBody = requestBuffer.readString(charset == null ? StandardCharsets.UTF_8 : charset).trim();

            // 先 URL 编码再解码，规整请求体字符
            requestBody = URLEncoder.encode(requestBody, "utf-8");
            requestBody = URLDecoder.decode(requestBody, "utf-8");

            // The string's bytes, in the platform default charset, go to JManager's a. A null or
            // empty result sends the original request instead.
            encryptBytes = JManager.getInstance().a(requestBody.getBytes());
            byte[] encodeBytes = Base64.encode(encryptBytes, Base64.NO_WRAP);
            if (encryptBytes == null || encryptBytes.length == 0) {
                return chain.proceed(request);
            }
            // The original media type is reused, so the Content-Type header does not change
            // although the body is now Base64 text.
            body = RequestBody.create(mediaType, encodeBytes);

            Request.Builder builder = request.newBuilder();

            // Only post and put receive the new body; any other method is rebuilt with its
            // original body.
            if ("post".equals(method)) {
                builder.post(body);
            } else if ("put".equals(method)) {
                builder.put(body);
            }

            request = builder.build();
        } catch (Exception e) {
            // 返回原对象
            Logger.logError("", e);
            // Any exception while reading or rewriting sends the original, unchanged request.
            return chain.proceed(request);
        }

        return chain.proceed(request);
    }
}
