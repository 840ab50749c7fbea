package cn.obdavio.sdk.wiiauth;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Installed on the SDK's OkHttp client by the AuthBinder constructor.
 */
final class HostVerifier implements HostnameVerifier {
    // Checks the peer certificate against the requested host using the platform verifier
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
