/*
 * Builds a Retrofit client like the common one, with the same TLS, timeout, converter and
 * call-adapter setup from HttpConfigManager. It adds only the body-level logging interceptor and
 * no header interceptor, so requests go out without the headers that interceptor would add. The
 * instance is created lazily once and never rebuilt, so it keeps the base URL that was configured
 * on the first getInstance call.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CommonUrlClient implements IClient {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile CommonUrlClient sInstance = null;

    private final Retrofit mRetrofit;

    CommonUrlClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.HX);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        SSLSocketFactory sslSocketFactory = HttpConfigManager.getInstance().getSslSocketFactory();
        X509TrustManager x509TrustManager = HttpConfigManager.getInstance().getX509TrustManager();
        HostnameVerifier hostnameVerifier = HttpConfigManager.getInstance().getHostnameVerifier();
        // The TLS factory needs both the factory and the trust manager; if either is null,
        // OkHttp's default TLS setup is used.
        if (sslSocketFactory != null && x509TrustManager != null) {
            okHttpClientBuilder = okHttpClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
        if (hostnameVerifier != null) {
            okHttpClientBuilder = okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        }

        // No header interceptor is added here; this is the difference from the common client.
        OkHttpClient httpClient =
                okHttpClientBuilder
                        .addInterceptor(httpLoggingInterceptor)
                        .connectTimeout(HttpConfigManager.getInstance().getConnTimeOut(), TimeUnit.MILLISECONDS)
                        .readTimeout(HttpConfigManager.getInstance().getReadTimeOut(), TimeUnit.MILLISECONDS)
                        .writeTimeout(HttpConfigManager.getInstance().getWriteTimeOut(), TimeUnit.MILLISECONDS)
                        .build();

        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigManager.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())// 可以接收返回类型为String的
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Package-private, so callers outside this package cannot obtain the instance directly.
     */
    static CommonUrlClient getInstance() {
        if (sInstance == null) {
            synchronized (CommonUrlClient.class) {
                if (sInstance == null) {
                    sInstance = new CommonUrlClient();
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
