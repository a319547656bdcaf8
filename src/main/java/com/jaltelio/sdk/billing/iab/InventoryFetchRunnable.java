/*
 * The handler decides which thread the listener runs on. The runnable itself should run off the
 * main thread, since queryPurchases blocks.
 */
package com.jaltelio.sdk.billing.iab;

import android.os.Handler;

/**
 * Reads the owned purchases off the main thread, ends the async operation, and answers the
 * listener on the handler's thread.
 */
public final class InventoryFetchRunnable implements Runnable {

    final BillingHelper helper;
    final QueryInventoryListener listener;
    final Handler handler;

    public InventoryFetchRunnable(BillingHelper helper, QueryInventoryListener listener, Handler handler) {
        this.helper = helper;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A fresh inventory per run, so entries never carry over from an earlier query.
        final Inventory inventory = new Inventory();
        final BillingResult result = helper.queryPurchases(inventory);
        // Freed even after a failed query and before posting, so the listener can start another
        // operation.
        helper.endAsyncOperation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInventoryReceived(result, inventory);
            }
        });
    }
}
