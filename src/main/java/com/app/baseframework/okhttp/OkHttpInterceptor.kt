/*
 * Logs each HTTP request and response and times the round trip. It then uses the Date header of
 * the fastest response seen so far to set TimeManager's server clock. Because minResponseTime
 * persists in the instance across calls, calibration only gets tighter over time. Subclasses can
 * change the outgoing request, the logging or the calibration by overriding the open hooks.
 */
package com.app.baseframework.okhttp

import android.text.TextUtils

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.LogUtil
import com.app.baseframework.util.NetUtil

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.HttpDate

open class OkHttpInterceptor : Interceptor {
    /**
     * Starts at Long.MAX_VALUE, so the first response with a parseable Date always calibrates.
     * After that, only strictly faster ones do: for example 200 ms calibrates, 350 ms is ignored,
     * and 120 ms calibrates again.
     */
    private var minResponseTime = Long.MAX_VALUE
    private val TAG = "okHttp"
    private val CACHE_CONTROL_CACHE: Long = 60 * 60 * 24
    /**
     * 记录请求与响应日志，并根据响应头中的Date校准服务器时间
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Timing starts before handleRequest and request logging, so responseTime includes that
        // local work as well as the network round trip.
        val startNs = System.nanoTime()

        val request = chain.request()
        val requestFinal = handleRequest(request)
        LogUtilForRequest(requestFinal)
        val response: Response =
                if (NetUtil.isNetworkAvailable(BaseApplication.app)) {
                    chain.proceed(requestFinal)//进行拦截器后续处理
                } else {
                    chain.proceed(requestFinal.newBuilder().build())
                }
        val endNs = System.nanoTime()
        val responseTime = endNs - startNs
        calibration(responseTime, response.headers())
        LogUtilForResponse(response)

        if (NetUtil.isNetworkAvailable(BaseApplication.app)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .build()
        } else {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .build()
        }
    }

    protected open fun handleRequest(request: Request): Request {
        // By default this returns an unchanged copy; overrides run before the request is logged
        // and sent.
        return request.newBuilder().build()
    }

    protected open fun LogUtilForResponse(response: Response) {
        LogUtil.d(TAG, "response's LogUtil---------------------------------start")
        LogUtil.d(TAG, "code: " + response.code())
        LogUtil.d(TAG, "protocol: " + response.protocol())
        val headers = response.headers()
        if (headers != null) {
            val size = headers.size()
            if (size != 0) {
                LogUtil.d(TAG, headers.toString())
            }
        }
        try {
            // peekBody copies at most 1,048,576 bytes without using up the real body, so the
            // caller can still read it; larger bodies are logged cut short.
            val responseBodyCopy = response.peekBody(1024 * 1024.toLong())
            if (responseBodyCopy != null) {
                LogUtil.d(TAG, "protocol: " + responseBodyCopy.string())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        LogUtil.d(TAG, "response's LogUtil---------------------------------end")
    }

    protected open fun LogUtilForRequest(request: Request) {
        LogUtil.d(TAG, "request's LogUtil----------------------------------start")
        LogUtil.d(TAG, "url: " + request.url())
        LogUtil.d(TAG, "method: " + request.method())
        val headers = request.headers()
        if (headers != null) {
            val size = headers.size()
            if (size != 0) {
                LogUtil.d(TAG, "headers: " + headers.toString())
            }
        }
        val body = request.body()
        if (body != null) {
            LogUtil.d(TAG, JsonUtil.getJsonStringByGson(body))
        }
        LogUtil.d(TAG, "request's LogUtil----------------------------------end")
    }

    /**
     * Synchronized because one interceptor instance can serve concurrent calls, and
     * minResponseTime must be compared and updated as one step.
     */
    @Synchronized
    protected open fun calibration(responseTime: Long, headers: Headers?) {
        if (headers == null) {
            return
        }
        if (responseTime >= minResponseTime) {
            return
        }
        val dateHeader = headers.get("Date")
        if (!TextUtils.isEmpty(dateHeader)) {
            // If the Date header cannot be parsed, minResponseTime is left unchanged, so a later,
            // slower response can still calibrate.
            val date = HttpDate.parse(dateHeader)
            if (date != null) {
                TimeManager.initServerTime(date.time)
                minResponseTime = responseTime
            }
        }
    }
}
