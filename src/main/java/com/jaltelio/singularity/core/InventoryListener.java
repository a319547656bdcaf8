/*
 * Handles the result of BillingManager.queryInventory. It verifies and consumes any purchases
 * still owned, or launches the next queued request when there is nothing to consume. After
 * consumption, ConsumeFinishedListener launches the queued request.
 */
package com.jaltelio.singularity.core;

import android.util.Log;

import com.jaltelio.sdk.billing.iab.BillingResult;
import com.jaltelio.sdk.billing.iab.Inventory;
import com.jaltelio.sdk.billing.iab.PayOrder;
import com.jaltelio.sdk.billing.iab.QueryInventoryListener;
import com.jaltelio.login.PayVerifyTask;

import java.util.ArrayList;
import java.util.List;

final class InventoryListener implements QueryInventoryListener {
  
  final BillingManager manager;
  
  InventoryListener(BillingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void onInventoryReceived(BillingResult result, Inventory inventory) {
    // A failed query skips consumption entirely and goes straight to launching the queued request,
    // with the same re-queue on IllegalStateException as the other listeners.
    if (!result.isSuccess()) {
      if (!manager.queue.isEmpty()) {
        PendingRequest request = (PendingRequest) manager.queue.poll();
        
        if (request == null)
          return;
        
        try {
            manager.billingHelper.launchPurchase(manager.activity, request.sku, manager.purchaseListener, request.payload);
            manager.callback = request.callback;
        } catch (IllegalStateException e) {
            if (DebugFlags.isDebugMode())
              Log.d("SingularityPay", e.getMessage());
            e.printStackTrace();
            
            manager.pendingSku = request.sku;
            manager.pendingPayload = request.payload;
            
            // The poll above emptied the single-slot queue, so the request can be put back for
            // RetryRunnable to build on.
            manager.queue.add(request);
        }
      }
        
      return;
    }
    
    /**
     * Verify every owned purchase with the server, then consume them all.
     * */
    List<PayOrder> purchases = new ArrayList<PayOrder>(inventory.purchaseMap.values());
    
    // With no owned purchases nothing is consumed, so consumeListener would never fire; the queued
    // request is launched here instead.
    if (purchases.isEmpty()) {
      if (!manager.queue.isEmpty()) {
        PendingRequest request = (PendingRequest) manager.queue.poll();
        
        if (request == null)
          return;
        
        try {
            manager.billingHelper.launchPurchase(manager.activity, request.sku, manager.purchaseListener, request.payload);
            manager.callback = request.callback;
        } catch (IllegalStateException e) {
            if (DebugFlags.isDebugMode())
              Log.d("SingularityPay", e.getMessage());
            e.printStackTrace();
            
            manager.pendingSku = request.sku;
            manager.pendingPayload = request.payload;
            
            manager.queue.add(request);
        }
      }
        
      return;
    }
    
    // Each verification task runs asynchronously with an ignoring callback, and the consume call
    // below does not wait for any of them.
    for (PayOrder purchase : purchases) {
      PayVerifyTask task = new PayVerifyTask(purchase, new EmptyCallbackAdapter(this));
      task.showProgress = false;
      task.execute();
    }
    
    if (manager.billingHelper != null) {
      manager.billingHelper.ensureNotDisposed();
      manager.billingHelper.ensureSetupDone("consume");
      // Passes only the multi-purchase listener, consumeListener, whose onConsumeFinished launches
      // the next queued request. PurchaseCallback does the reverse and passes only drainListener.
      manager.billingHelper.consumeAsync(purchases, null, manager.consumeListener);
    }
  }
}
