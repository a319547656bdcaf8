/*
 * Carries the helper and the setup listener into the ServiceConnection callbacks. On connect it
 * stores the binder interface on the helper, checks in-app support, and tells the listener exactly
 * once per connection.
 */
package com.jaltelio.sdk.billing.iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Finishes billing setup once the billing service is bound: setup succeeds when the service
 * supports in-app purchases.
 */
public final class BillingServiceConnection implements ServiceConnection {

    final BillingHelper helper;
    final SetupFinishedListener listener;

    public BillingServiceConnection(BillingHelper helper, SetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        helper.logDebug("Billing service connected.");
        // Stored before the support check, so the helper keeps the service even when setup fails.
        // setupDone then stays false and launchPurchase still throws.
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        int response;
        try {
            response = helper.service.isBillingSupported(BillingHelper.API_VERSION,
                    helper.context.getPackageName(), BillingHelper.ITEM_TYPE_INAPP);
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onSetupFinished(new BillingResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        // A nonzero answer passes the service's own code to the listener. setupDone is set only
        // after a 0 and before the listener runs, so the listener may start a purchase at once.
        if (response != 0) {
            listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
            return;
        }
        helper.setupDone = true;
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        helper.service = null;
    }
}
