/*
 * An OkHttp interceptor that unwraps successful responses from the encrypted auth path. It reads
 * the body as Base64 text, passes the decoded bytes through JManager's b, and replaces the body
 * with the trimmed UTF-8 result under the original content type. It uses the same scheme, host and
 * path match as RequestEncryptInterceptor.
 */
package cn.obdavio.sdk.wiiauth.net;

import android.util.Base64;

import cn.obdavio.sdk.wiiauth.util.JManager;
import cn.obdavio.sdk.wiiauth.util.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public final class ResponseDecryptInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().scheme() + "://" + request.url().host() + request.url().encodedPath().trim();

        // The call proceeds before the path check, so every response flows through here, and
        // non-matching ones are returned untouched.
        Response response = chain.proceed(request);
        //过滤非认证接口
        if (!url.contains("https://auth.example/enc/apiauth/")) {
            return response;
        }

        // Only successful (2xx) responses are rewritten; others are returned as they arrived.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    BufferedSource source = body.source();
                    // The whole body is loaded into the source buffer and read through a clone, so
                    // the original body is left unconsumed. If decoding fails, the returned
                    // response can still be read in full.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    Charset charset = StandardCharsets.UTF_8;
                    MediaType type = body.contentType();
                    if (type != null) {
                        charset = type.charset(charset);
                    }
                    if (charset == null) {
                        charset = StandardCharsets.UTF_8;
                    }
                    String base64Data = buffer.clone().readString(charset);
                    Logger.logValues(new Object[]{"bodyString:" + base64Data});
                    byte[] originalData = Base64.decode(base64Data, Base64.NO_WRAP);
                    // The Base64-decoded bytes go to JManager's b, and its output is read as
                    // UTF-8.
                    byte[] decryptData = JManager.getInstance().b(originalData);
                    String responseData = new String(decryptData, StandardCharsets.UTF_8);
                    Logger.logValues(new Object[]{"responseData:" + responseData});
                    ResponseBody respBody = ResponseBody.create(type, responseData.trim());
                    response = response.newBuilder().body(respBody).build();
                } catch (Exception e) {
                    // On failure only a log entry is written, and the original response is
                    // returned.
                    Logger.logValues(new Object[]{"解密失败"});
                }
            } else {
                Logger.logValues(new Object[]{"响应体为空"});
            }
        }
        return response;
    }
}
