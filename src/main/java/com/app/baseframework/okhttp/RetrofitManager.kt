/*
 * Abstract base that builds Retrofit service proxies using RxJava2 call adapters and Gson
 * conversion. Subclasses may supply their own OkHttpClient or interceptor. Otherwise a default
 * client is built with OkHttpInterceptor, the SSLSocketClient socket factory, trust manager and
 * hostname verifier, and TimeOut seconds for connect, read and write.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.ssl.SSLSocketClient
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class  RetrofitManager {


    /**
     * Read each time bulidOkHttpClient runs, so a change affects only clients built afterwards.
     */
    var TimeOut = 30L

    protected fun bulidOkHttpClient(): OkHttpClient {
        var builder = OkHttpClient.Builder()
                .addInterceptor(getOkHttpInterceptor() ?: OkHttpInterceptor())
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .connectTimeout(TimeOut, TimeUnit.SECONDS)
                .readTimeout(TimeOut, TimeUnit.SECONDS).writeTimeout(TimeOut, TimeUnit.SECONDS);

        var bulidOkHttpClient: OkHttpClient;
        if (builder !is OkHttpClient.Builder){
            bulidOkHttpClient= builder.build();

        }else{
        // The configured builder is handed to NBSOkHttp3Instrumentation.builderInit, which
        // produces the client.
        bulidOkHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);

        }

        return bulidOkHttpClient
    }

    abstract fun getOkHttpClient(): OkHttpClient?
    abstract fun getOkHttpInterceptor(): Interceptor?

    fun <T> create(clazz: Class<T>, url: String): T {
        val retrofit: Retrofit = Retrofit.Builder()

                .client(getOkHttpClient() ?: bulidOkHttpClient())
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        return retrofit.create(clazz)
    }

}
