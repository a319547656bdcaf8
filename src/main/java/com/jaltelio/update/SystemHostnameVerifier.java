/*
 * Passes every hostname check to the verifier that HttpsURLConnection held as its default when
 * this class was loaded.
 */
package com.jaltelio.update;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的主机名校验
 */
/*package*/ final class SystemHostnameVerifier implements HostnameVerifier {

    // 在类加载时取得系统默认校验器，避免本类被设为默认后递归调用自身
    private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public final boolean verify(String s, SSLSession sslSession) {
        return SYSTEM_VERIFIER.verify(s, sslSession);
    }
}
