/*
 * Defers every certificate check to the platform's default X509 trust manager. That trust manager
 * is looked up once when the object is built. When no such manager can be found, every client and
 * server chain is rejected and no issuers are reported.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 描述：证书校验; checks the server chain against the platform's trusted certificates.
 */
public class TrustManager implements X509TrustManager {

    /**
     * Null when the lookup failed; every check then throws.
     */
    private final X509TrustManager platform;

    public TrustManager() {
        X509TrustManager found = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is used.
            for (javax.net.ssl.TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    found = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        platform = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) {
            throw new CertificateException("no trust manager");
        }
        platform.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Without a platform manager no server chain can pass.
        if (platform == null) {
            throw new CertificateException("no trust manager");
        }
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null when there is no platform manager.
        return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
    }
}
