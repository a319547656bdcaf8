/*
 * Resumes an existing guest account by posting device identifiers and the previous user id to the
 * visitor re-login endpoint. requestVisitorReLogin performs the exchange and stores the status in
 * responseCode. onPostExecute combines that status with the body to report a qidian_id, a token
 * and a bind set, or an error code. The two methods share only that field and the returned body.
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

public final class GuestReLoginTask extends BaseTask {

    private int responseCode = -1;

    public GuestReLoginTask(final EventListener eventListener) {
        super(eventListener);
    }

    /**
     * Params are positional: imei, imsi, mac, uuid, then userid at index 4, so at least five
     * strings are required.
     */
    private String requestVisitorReLogin(String... params) {
        String URL = null;
        URL = HttpHelper.buildSecureUrl(AppConfig.getServerHost(), "/api/public/qidian/android/visitorReLogin");

        Map<String, String> body  = new HashMap<String, String>();
        body.put("imei", params[0]);
        body.put("imsi", params[1]);
        body.put("mac", params[2]);
        body.put("uuid", params[3]);
        body.put("userid", params[4]);
        String postStr = HttpHelper.encodeParams(body);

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
        // In debug mode the body is logged, including null when the request failed.
        if(DebugFlags.isDebugMode())
            Log.d("GuestLoginTask", "response : " + responesData);
        return responesData;
    }

    @Override
    protected final void onPostExecute(String data) {
        if (responseCode != 200 || data == null) {
            this.notifyError(-1003);
            return;
        }

        String token = null;
        Set<String> bindSet = null;
        String qidian_id = null;
        try {
            JSONObject result = new JSONObject(data);
            if (result.has("error")) {
                int retCode = result.getInt("error");
                // Mapping: 10 gives -1012, 11 gives -1013, 12 gives -1014, and 62 gives -4000; any
                // other nonzero code falls back to -1005.
                if (retCode != 0) {
                    // map the server error code to the SDK error code
                    int errState = -1005;

                    switch (retCode) {
                        case 10:
                            errState = -1012;
                            break;
                        case 11:
                            errState = -1013;
                            break;
                        case 12:
                            errState = -1014;
                            break;
                        case 62:
                            errState = -4000;
                            break;
                    }
                    this.notifyError(errState);
                    return;
                }
            }
            // Both keys are required; a missing one throws, the exception is swallowed below, and
            // the result is -1004.
            qidian_id = result.getString("qidian_id");
            token = result.getString("token");
            // bindSet is null when there is no bind object, an empty set when facebook is absent
            // or not 1, and contains facebook otherwise.
            if (result.has("bind")) {
                JSONObject bindObj = result.getJSONObject("bind");
                bindSet = new HashSet<String>();
                if (bindObj.has("facebook") && bindObj.getInt("facebook") == 1) {
                    bindSet.add("facebook");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (qidian_id == null || token == null) {
            this.notifyError(-1004);
            return;
        }

        this.notifySuccess(qidian_id, token, bindSet);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestVisitorReLogin((String[]) params);
    }
}
