/*
 * On an AsyncTask worker thread, posts the three string params to the login-report path on the
 * configured server host over HTTPS and returns whether the status was 200. The connection gets a
 * TLS context whose SystemTrustManager checks the server chain, plus a SystemHostnameVerifier, so
 * both checks use the platform's own logic.
 */
package com.jaltelio.update;

import android.os.AsyncTask;

import com.jaltelio.sdk.server.login.http.HttpHelper;
import com.jaltelio.singularity.core.internal.AppConfig;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 登录统计：向游戏服务器报告登录的用户、包名和签名，不使用返回结果
 */
public final class AnalyticsTask extends AsyncTask<String, Integer, Boolean> {

    @Override
    protected final Boolean doInBackground(String... params) {
        final Map<String, String> body = new HashMap<String, String>();
        // params needs at least three entries, in the order user id, package, signature. Fewer
        // throws ArrayIndexOutOfBoundsException outside the try, so that case does not become
        // false.
        body.put("userid", params[0]);
        body.put("package", params[1]);
        body.put("sign", params[2]);
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new SystemTrustManager(this)}, null);
            final URL url = new URL(HttpHelper.buildSecureUrl(AppConfig.getServerHost(),
                    "/api/public/qidian/android/loginReport"));
            final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(context.getSocketFactory());
            connection.setHostnameVerifier(new SystemHostnameVerifier());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            HttpHelper.writeBody(connection, HttpHelper.encodeParams(body));
            // getResponseCode sends the request and reads the status. Only 200 counts, so 201 or
            // 204 give false.
            return connection.getResponseCode() == HttpsURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
