package com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：文件传输请求头拦截器; the extra headers plus an identity encoding, so file lengths stay
 * those of the stored file.
 */
public class DownLoadHeadInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> entry : HttpConfigManager.getInstance().getExtraHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        builder.header("Accept-Encoding", "identity");
        return chain.proceed(builder.build());
    }
}
