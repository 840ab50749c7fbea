/*
 * Builds a Retrofit client that adds DownLoadHeadInterceptor and a logging interceptor, with
 * timeouts and base URL from HttpConfigManager. The TLS and hostname settings are not applied, so
 * OkHttp defaults hold. There is no caching, so each construction creates a new OkHttp client and
 * a new Retrofit instance.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.DownLoadHeadInterceptor;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

class UploadFileClient implements IClient {

    private final Retrofit mRetrofit;

    public UploadFileClient() {

        // setLevel is not called here, so logging runs at the interceptor's default level rather
        // than BODY.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.HX);

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new DownLoadHeadInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(HttpConfigManager.getInstance().getConnTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfigManager.getInstance().getReadTimeOut(), TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfigManager.getInstance().getWriteTimeOut(), TimeUnit.MILLISECONDS)
                .build();
        // The base URL is captured when this object is constructed; a later change needs a new
        // instance.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigManager.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())// 可以接收返回类型为String的
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    @Override
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
