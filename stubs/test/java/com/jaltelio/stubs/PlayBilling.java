// Stand-in for Google Play's billing service (version 3). It answers unpaid: a purchase screen ends
// cancelled unless the test's own call pays; a paid purchase is then owned until consumed. A test
// installs it before AppActivity starts, so that FacebookHelper.init finds and binds it.
package com.jaltelio.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public final class PlayBilling extends IInAppBillingService.Stub {

    private final Application application;
    private final Map<String, String> owned = new LinkedHashMap<String, String>(); // sku to purchase data
    private String screenSku;
    private String screenPayload;
    private String paidOrder;

    private PlayBilling(Application application) {
        this.application = application;
    }

    /** Registers the service with the package manager and bindService, as Play is on a device. */
    public static PlayBilling install(Application application) {
        PlayBilling billing = new PlayBilling(application);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.google.android.finsky.billing.iab.InAppBillingService";
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), billing);
        return billing;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle answer = new Bundle();
        if (owned.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 7); // item already owned
            return answer;
        }
        // Any sku and type are accepted here, and packageName is ignored; Play answers response
        // code 4 (item unavailable) for a product the app has not defined. A second call before
        // endScreen replaces the pending sku and payload.
        screenSku = sku;
        screenPayload = payload;
        paidOrder = null;
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(application, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Every owned purchase comes back in one answer, whatever type or continuationToken is
        // passed, and no continuation token is ever set; Play returns only purchases of the
        // requested type and may split them across pages.
        ArrayList<String> data = new ArrayList<String>(owned.values());
        ArrayList<String> signatures = new ArrayList<String>();
        for (String purchase : data) {
            signatures.add(signature(purchase));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned.keySet()));
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> purchase : owned.entrySet()) {
            if (purchase.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                owned.remove(purchase.getKey());
                return 0;
            }
        }
        return 8; // item not owned
    }

    /** The user pays at the open purchase screen; the purchase is owned from now on. */
    public synchronized void pay(String orderId) throws Exception {
        JSONObject purchase = new JSONObject().put("orderId", orderId).put("packageName", application.getPackageName())
                .put("productId", screenSku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                .put("developerPayload", screenPayload).put("purchaseToken", "token-" + orderId);
        owned.put(screenSku, purchase.toString());
        paidOrder = purchase.toString();
    }

    public synchronized boolean owns(String sku) {
        return owned.containsKey(sku);
    }

    /** Ends the purchase screen that the activity started: paid if the test paid, else cancelled. */
    public void endScreen(Activity activity) {
        ShadowActivity screen = shadowOf(activity);
        int requestCode = screen.getLastIntentSenderRequest().requestCode;
        String paid;
        synchronized (this) {
            paid = paidOrder;
            paidOrder = null;
        }
        if (paid == null) {
            screen.callOnActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        } else {
            screen.callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", paid).putExtra("INAPP_DATA_SIGNATURE", signature(paid)));
        }
    }

    private static String signature(String purchaseData) {
        try {
            return GameServer.sign(purchaseData);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
