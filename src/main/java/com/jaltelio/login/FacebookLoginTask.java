/*
 * Signs in with a Facebook identity by posting a platform id and token to the verify endpoint,
 * then turns the reply into a user id, a token and a set of bound platforms. Unlike binding, no
 * locally stored user id is sent. requestLogin runs the HTTP exchange and stores the status in
 * responseCode, and onPostExecute reads that field along with the body, so the two steps share it.
 */
package com.jaltelio.login;

import android.util.Log;

import com.jaltelio.callback.EventListener;
import com.jaltelio.sdk.server.login.http.HttpHelper;
import com.jaltelio.sdk.server.login.task.BaseTask;
import com.jaltelio.singularity.core.DebugFlags;
import com.jaltelio.singularity.core.internal.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookLoginTask extends BaseTask {

    /**
     * Left at -1 when no status was read, which onPostExecute reports as -1003 like any non-200
     * status.
     */
    private int responseCode = -1;

    public FacebookLoginTask(final EventListener eventListener) {
        super(eventListener);
    }

    /**
     * params[0] is the platform id and params[1] the platform token. The reply body is read only
     * on status 200; a null connection or a caught exception yields null.
     */
    private String requestLogin(final String... params) {
        String URL = null;

        URL = HttpHelper.buildSecureUrl(AppConfig.getServerHost(), "/api/public/qidian/account/facebook/verify");

        String plat_id = params[0];
        String plat_token = params[1];

        Map<String, String> body  = new HashMap<String, String>();
        body.put("plat_id", plat_id);
        body.put("plat_token", plat_token);
        String postStr = HttpHelper.encodeParams(body);
        if(DebugFlags.isDebugMode())
            Log.d("LoginFacebookTask", "post : " + postStr);

        String responesData=null;
        try {
            HttpURLConnection connect = HttpHelper.openSecureConnection(URL, md5Key, privateKey);
            if (connect != null) {
                HttpHelper.writeBody(connect, postStr);
                responseCode = connect.getResponseCode();
                if (responseCode == 200) {
                    responesData = HttpHelper.readResponse(connect);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if(DebugFlags.isDebugMode())
            Log.d("LoginFacebookTask", "responesData : " + responesData);
        return responesData;
    }

    @Override
    protected final void onPostExecute(String data) {
        if (responseCode != 200 || data == null) {
            this.notifyError(-1003);
            return;
        }

        String token = null;
        String userid = null;
        Set<String> bindSet = null;
        try {
            JSONObject result = new JSONObject(data);
            if (result.has("error")) {
                int retCode = result.getInt("error");
                // Server error codes map as follows: 25 to -1017, 26 to -1018, 27 and 29 to -1021,
                // 28 to -1020, and 65 to -4000. Any other nonzero code, for example 30, reports
                // -1005.
                if (retCode != 0) {
                    // map the server error code to the SDK error code
                    int errState = -1005;
                    switch (retCode) {
                        case 25:
                            errState = -1017;
                            break;
                        case 26:
                            errState = -1018;
                            break;
                        case 27:
                        case 29:
                            errState = -1021;
                            break;
                        case 28:
                            errState = -1020;
                            break;
                        case 65:
                            errState = -4000;
                            break;
                    }
                    this.notifyError(errState);
                    return;
                }
            }
            // A missing userid or token makes getString throw; the exception is caught below, and
            // the null check then reports -1004.
            userid = result.getString("userid");
            token = result.getString("token");
            if (result.has("bind")) {
                JSONObject bindObj = result.getJSONObject("bind");
                // The set is created before the facebook flag is checked, so a bind object without
                // that flag, or with 0, yields an empty set rather than null.
                bindSet = new HashSet<String>();
                if (bindObj.has("facebook") && bindObj.getInt("facebook") == 1) {
                    bindSet.add("facebook");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (userid == null || token == null) {
            this.notifyError(-1004);
            return;
        }
        this.notifySuccess(userid, token, bindSet);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast requires the caller to have supplied an actual String array; any other array
        // type fails here.
        return requestLogin((String[]) params);
    }
}
