/*
 * Asks the server to confirm a completed in-app purchase and reports the verdict through a
 * TrackingListener. requestPayVerify builds the request from the PayOrder: the payload is parsed
 * into a user id and extra data, the signature and purchase info are added, and the HTTP status is
 * kept in responseCode. onPostExecute reads that field and the body. On confirmation it passes
 * onResult a BillPaymentInfo wrapping this task and the bill; every failure goes to onProgress
 * with a negative code.
 */
package com.jaltelio.login;

import android.util.Base64;
import android.util.Log;

import com.jaltelio.sdk.billing.iab.PayOrder;
import com.jaltelio.sdk.billing.iab.PayUserData;
import com.jaltelio.callback.TrackingListener;
import com.jaltelio.sdk.server.login.http.HttpHelper;
import com.jaltelio.sdk.server.login.task.AbstractTask;
import com.jaltelio.singularity.core.DebugFlags;
import com.jaltelio.singularity.core.internal.AppConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayVerifyTask extends AbstractTask {

    /**
     * Package-visible so that BillPaymentInfo can read the order code through its owner; the code
     * is read at the time getCode is called.
     */
    PayOrder order = null;
    private TrackingListener listener = null;
    private int responseCode = -1;

    public PayVerifyTask(final PayOrder order, final TrackingListener listener) {
        super();

        this.listener = listener;
        this.order = order;
    }

    private String requestPayVerify() {
        String URL = null;

        URL = HttpHelper.buildSecureUrl(AppConfig.getServerHost(), "/api/public/qidian/android/pay");
        // The order's payload must be parseable by PayUserData; its userId and ext fields go
        // straight into the body.
        PayUserData data = new PayUserData(this.order.payload);
        String userid = data.userId;
        String ext = data.ext;
        String signature_data = this.order.signatureData;
        String purchase_info = this.order.purchaseInfo;
        // Encodes the signature with the URL-safe alphabet and no line wrapping. A null
        // signatureData throws here, before any connection is made.
        signature_data = Base64.encodeToString(signature_data.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

        Map<String, String> body  = new HashMap<String, String>();
        body.put("userid", userid);
        body.put("ext", ext);
        body.put("signature_data", signature_data);
        body.put("purchase_info", purchase_info);
        String postStr = HttpHelper.encodeParams(body);
        if(DebugFlags.isDebugMode())
            Log.d("PayVerifyTask", "post: " + postStr);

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
        if(DebugFlags.isDebugMode()) {
            Log.d("PayVerifyTask", "code: " + responseCode);
            Log.d("PayVerifyTask", "data: " + responesData);
        }

        return responesData;
    }

    @Override
    protected final void onPostExecute(String data) {
        // A missing status or a non-200 status reports -2009, the same code a server error 21
        // produces.
        if (responseCode != 200 || data == null) {
            this.listener.onProgress(-2009);
            return;
        }
        try {
            JSONObject result = new JSONObject(data);
            // A reply without an error key falls through to -2010. The bill is read before the
            // error is checked, so a reply that lacks bill throws and also ends in -2010, even
            // when error is nonzero.
            if (result.has("error")) {
                int error = result.getInt("error");
                String bill = result.getString("bill");
                if (error == 0) {
                    BillPaymentInfo info = new BillPaymentInfo(this, bill);
                    this.listener.onResult(0, info);
                } else {
                    // map the server error code to the SDK error code
                    int errCode = -2009;
                    // Mapping: 21 gives -2009, 22 gives -2001, 23 gives -2007, and 24 gives -2011;
                    // any other nonzero code, for example 25, reports -2006.
                    switch (error) {
                        case 21:
                            errCode = -2009;
                            break;
                        case 22:
                            errCode = -2001;
                            break;
                        case 23:
                            errCode = -2007;
                            break;
                        case 24:
                            errCode = -2011;
                            break;
                        default:
                            errCode = -2006;
                            break;
                    }
                    this.listener.onProgress(errCode);
                }
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the body is not valid JSON, lacks an error key, or a field read fails.
        this.listener.onProgress(-2010);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return requestPayVerify();
    }
}
