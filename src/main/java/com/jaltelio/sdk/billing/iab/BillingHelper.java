/*
 * Drives the v3 in-app billing service through its binder interface. BillingServiceConnection sets
 * service and setupDone; launchPurchase opens the purchase screen and handleActivityResult
 * finishes it, while queryPurchases and consumeAsync read and consume owned items. The
 * asyncInProgress flag is changed only under this object's lock in startAsyncOperation and
 * endAsyncOperation. It admits one purchase or consume at a time, and each path frees it before
 * its listener is called.
 */
package com.jaltelio.sdk.billing.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play billing service (version 3): setup through BillingServiceConnection, the
 * purchase screen, owned purchases and their consumption. One async operation runs at a time.
 */
public final class BillingHelper {

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * handleActivityResult answers only this request code, so the activity must pass its
     * onActivityResult values here unchanged.
     */
    static final int PURCHASE_REQUEST_CODE = 10001;

    /**
     * A null context marks the helper disposed for ensureNotDisposed. The constructor keeps the
     * application context rather than the caller's.
     */
    public Context context;
    public boolean debugLog = false;
    /**
     * Becomes true when BillingServiceConnection gets a 0 from isBillingSupported; ensureSetupDone
     * rejects purchases until then.
     */
    public boolean setupDone = false;
    public ServiceConnection serviceConnection = null;

    /**
     * Filled on connect and cleared on disconnect. Each call on it is a blocking binder call.
     */
    IInAppBillingService service = null;
    private boolean asyncInProgress = false;
    private String asyncOperation = "";
    /**
     * Non-null only while a purchase screen is awaited; handleActivityResult returns false when it
     * is null.
     */
    private PurchaseFinishedListener purchaseListener = null;

    public BillingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void ensureNotDisposed() {
        if (context == null) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }

    public void ensureSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Throws instead of waiting. For example, consumeAsync while a purchase screen is open fails
     * with a message naming launchPurchaseFlow.
     */
    public synchronized void startAsyncOperation(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    synchronized void endAsyncOperation() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String message) {
        if (debugLog) {
            Log.d("BillingHelper", message);
        }
    }

    /**
     * Shows the purchase screen for the sku; its outcome comes back through handleActivityResult.
     */
    public void launchPurchase(Activity activity, String sku, PurchaseFinishedListener listener, String payload) {
        // These checks run before startAsyncOperation, so a disposed or unset helper throws
        // without taking the slot.
        ensureNotDisposed();
        ensureSetupDone("launchPurchaseFlow");
        startAsyncOperation("launchPurchaseFlow");
        try {
            Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
            int response = buyIntent.getInt("RESPONSE_CODE");
            if (response != 0) {
                endAsyncOperation();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
            // Set just before the screen starts, so handleActivityResult can find the listener.
            // The failure paths never set it.
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            endAsyncOperation();
            listener.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
        } catch (RemoteException e) {
            e.printStackTrace();
            endAsyncOperation();
            listener.onPurchaseFinished(new BillingResult(-1001, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Reads the purchase screen's result and tells the listener that launchPurchase was given.
     * Returns false for another request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE || purchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared first, so a repeated delivery returns false. The slot
        // is freed before any callback, so the listener may start another operation such as
        // consumeAsync.
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        endAsyncOperation();
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(-1002, "Null data in purchase result"), null);
            return true;
        }
        Object code = data.getExtras() == null ? null : data.getExtras().get("RESPONSE_CODE");
        // The code may arrive as an Integer or a Long, so any Number is read; a missing extra
        // counts as 0.
        int response = code instanceof Number ? ((Number) code).intValue() : 0;
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Example: RESULT_OK with code 0 and both strings gives success with a PayOrder, and
        // RESULT_OK with a nonzero code n gives BillingResult(n, ...). RESULT_CANCELED gives -1005
        // whatever the code, and any other result code gives -1006.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            if (purchaseData == null || signature == null) {
                listener.onPurchaseFinished(new BillingResult(-1008, "Null purchase data or signature"), null);
                return true;
            }
            try {
                // PayOrder is built before the call, so a parse failure reaches the catch before
                // the listener hears of success.
                listener.onPurchaseFinished(new BillingResult(0, "Success"), new PayOrder(purchaseData, signature));
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onPurchaseFinished(new BillingResult(-1002, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(-1006, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Fills the inventory with the owned in-app purchases, page by page.
     */
    BillingResult queryPurchases(Inventory inventory) {
        // Each page is a blocking service call, so callers run this off the main thread, as
        // InventoryFetchRunnable does. The async slot is left to the caller.
        String continuationToken = null;
        try {
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = owned.getInt("RESPONSE_CODE");
                // An error on a later page returns with the earlier pages already in the
                // inventory.
                if (response != 0) {
                    return new BillingResult(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                for (int i = 0; i < purchases.size(); i++) {
                    PayOrder order = new PayOrder(purchases.get(i), signatures.get(i));
                    // Keyed by product id, so two purchases of one sku keep only the later one.
                    inventory.purchaseMap.put(order.orderCode, order);
                }
                // Example: page one carries a token and so fetches page two, whose null or empty
                // token ends the loop.
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null && !continuationToken.isEmpty());
        } catch (RemoteException e) {
            e.printStackTrace();
            return new BillingResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            e.printStackTrace();
            return new BillingResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        return new BillingResult(0, "Inventory refresh successful.");
    }

    /**
     * Consumes the orders off the main thread, then answers whichever listener is given on the
     * main thread.
     */
    public void consumeAsync(final List<PayOrder> orders, final QueueDrainListener drainListener,
                             final ConsumeFinishedListener consumeListener) {
        // Bound to the main looper, so both listeners run on the main thread whatever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Started on the caller's thread, so a busy helper throws here before any thread is made.
        startAsyncOperation("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (PayOrder order : orders) {
                    // A failed consume is logged and the loop goes on. Responses are only logged,
                    // so listeners are not told which orders were consumed.
                    try {
                        int response = service.consumePurchase(API_VERSION, context.getPackageName(), order.token);
                        logDebug("Consumed " + order.orderCode + ": " + response);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // Freed before posting, so a listener may start the next operation.
                endAsyncOperation();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Either listener may be null; when both are given, the drain listener
                        // runs first.
                        if (drainListener != null) {
                            drainListener.onQueueDrain();
                        }
                        if (consumeListener != null) {
                            consumeListener.onConsumeFinished();
                        }
                    }
                });
            }
        }).start();
    }
}
