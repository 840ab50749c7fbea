/*
 * Builds one shared Retrofit instance for the base URL, configured from HttpConfigManager. It uses
 * optional custom TLS and hostname settings, a header interceptor, full-body logging and
 * millisecond timeouts. The scalars converter lets service methods return raw String bodies, and
 * the RxJava2 adapter lets them return Rx types. getInstance rebuilds the client whenever the
 * manager reports a changed URL; otherwise it creates the client lazily once.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HeadInterceptor;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CommonClient implements IClient {

    /**
     * Replaced by getInstance whenever the configured URL is flagged as changed.
     */
    private static CommonClient sInstance = null;

    private final Retrofit mRetrofit;

    CommonClient() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.HX);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);


        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        SSLSocketFactory sslSocketFactory = HttpConfigManager.getInstance().getSslSocketFactory();
        X509TrustManager x509TrustManager = HttpConfigManager.getInstance().getX509TrustManager();
        HostnameVerifier hostnameVerifier = HttpConfigManager.getInstance().getHostnameVerifier();
        // The custom socket factory is applied only when it and its trust manager are both set;
        // otherwise OkHttp's defaults stay in place.
        if (sslSocketFactory != null && x509TrustManager != null) {
            okHttpClientBuilder = okHttpClientBuilder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        }
        if (hostnameVerifier != null) {
            okHttpClientBuilder = okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        }

        // Application interceptors run in the order they are added, so the logger sees the request
        // after HeadInterceptor has changed it.
        OkHttpClient httpClient =
                okHttpClientBuilder
                        .addInterceptor(new HeadInterceptor())
                        .addInterceptor(httpLoggingInterceptor)
                        .connectTimeout(HttpConfigManager.getInstance().getConnTimeOut(), TimeUnit.MILLISECONDS)
                        .readTimeout(HttpConfigManager.getInstance().getReadTimeOut(), TimeUnit.MILLISECONDS)
                        .writeTimeout(HttpConfigManager.getInstance().getWriteTimeOut(), TimeUnit.MILLISECONDS)
                        .build();

        // The base URL is read only here, so a new URL takes effect only after getInstance builds
        // a new client.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigManager.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())// 可以接收返回类型为String的
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public static CommonClient getInstance() {
        // The changed-URL check runs before the null check, so a flagged change always forces a
        // rebuild. Clearing the flag afterwards lets later calls reuse the new instance.
        if (HttpConfigManager.getInstance().isUrlChanged()) {
            sInstance = new CommonClient();
            HttpConfigManager.getInstance().setUrlChanged(false);
        } else if (sInstance == null) {
            synchronized (CommonClient.class) {
                if (sInstance == null) {
                    sInstance = new CommonClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns a Retrofit proxy for the service interface; its calls go through this client's
     * interceptors and timeouts.
     */
    @Override
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
