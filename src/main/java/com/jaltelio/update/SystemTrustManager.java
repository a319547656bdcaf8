/*
 * Hands server certificate checks to the platform's default X509TrustManager, which is built fresh
 * for each check. Client checks do nothing, and the list of accepted issuers is empty.
 */
package com.jaltelio.update;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统证书校验服务器证书
 */
final class SystemTrustManager implements X509TrustManager {

    final /*package*/ AnalyticsTask owner;

    /*package*/ SystemTrustManager(AnalyticsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the system trust store rejects throws CertificateException, which fails the TLS
        // handshake.
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * Searches the factory's managers and returns the first X509TrustManager it finds.
     */
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory failures are rethrown as CertificateException so checkServerTrusted can
            // throw them within its declared type, and the server is rejected.
            throw new CertificateException(e);
        }
        // Reached only when the factory supplies no X509TrustManager. Throwing here rejects the
        // server rather than accepting it.
        throw new CertificateException("No system X509TrustManager");
    }
}
