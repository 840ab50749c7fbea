package cn.obdavio.sdk.wiiauth.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Address setting of the auth servers. When the system property "wiiauth.server" holds a base
 * address (e.g. http://127.0.0.1:8080), every request is sent there with its path unchanged;
 * unset, requests go to the hosts the URLs name. Added after the encrypt/decrypt interceptors,
 * which decide by the URL as written.
 */
public final class ServerAddressInterceptor implements Interceptor {

    public static final String SETTING = "wiiauth.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String address = System.getProperty(SETTING);
        HttpUrl base = address != null && !address.isEmpty() ? HttpUrl.parse(address) : null;
        if (base == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
