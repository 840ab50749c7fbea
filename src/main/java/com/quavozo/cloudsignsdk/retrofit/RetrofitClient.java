/*
 * Builds a Retrofit service over OkHttp with 30-second connect and read timeouts. The interceptor
 * reads the stored token on each request, so a token saved after create still applies.
 */
package com.quavozo.cloudsignsdk.retrofit;

import java.util.concurrent.TimeUnit;

import app.jalnevel.sdk.config.ConfigStore;
import cn.hutool.core.util.StrUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按服务地址创建 CloudSignService。每个请求带上已取得的票据（请求头 token）。
 */
public class RetrofitClient {

    public static final String TOKEN_HEADER = "token";

    public static CloudSignService create(String address) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = ConfigStore.get("token");
                    // A null or empty token sends the request unchanged; header replaces any token
                    // header already set.
                    if (!StrUtil.isEmpty(token)) {
                        request = request.newBuilder().header(TOKEN_HEADER, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Retrofit requires a trailing slash on the base URL, so one is added; a base ending in
        // api then yields api/cloudsign/genCert.
        return new Retrofit.Builder()
                .baseUrl(address.endsWith("/") ? address : address + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CloudSignService.class);
    }
}
