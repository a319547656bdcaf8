/*
 * Static helpers for one POST round trip: build an https URL, open a connection set up for a form
 * body, optionally add TLS and a sign header, write the encoded body, then read the reply. Calls
 * go in that order, because writeBody must come before readResponse.
 */
package com.jaltelio.sdk.server.login.http;

import com.jaltelio.device.CipherUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Builds the server's URLs and form bodies, and opens POST connections to it.
 */
public final class HttpHelper {

    public static String buildSecureUrl(String host, String path) {
        return "https://" + host + path;
    }

    /**
     * Form encoding; a null value is sent empty.
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are joined in the map's iteration order. For example, {a: "x y", b: null}
                // gives "a=x+y&b=", since URLEncoder turns a space into '+'.
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        // Output must be enabled for writeBody's getOutputStream to be allowed.
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        // 15000 ms each, so a stalled connect or read fails with an IOException after 15 seconds.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return connection;
    }

    /**
     * An HTTPS POST checked against the platform's trusted certificates, signed with the two keys
     * over the URL.
     */
    public static HttpURLConnection openSecureConnection(String url, String md5Key, String privateKey)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null managers and random select the platform defaults.
        context.init(null, null, null);
        // The cast needs an https url, such as one from buildSecureUrl; an http url throws
        // ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) openConnection(url);
        connection.setSSLSocketFactory(context.getSocketFactory());
        // The header is computed over the full url, including any query, before anything is sent.
        connection.setRequestProperty("sign", CipherUtils.computeHash(md5Key, url, privateKey));
        return connection;
    }

    public static void writeBody(HttpURLConnection connection, String body) throws IOException {
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readResponse(HttpURLConnection connection) throws IOException {
        // For an error status getInputStream throws, so the caller gets an IOException instead of
        // the error body.
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // reads stays intact.
            return data.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
