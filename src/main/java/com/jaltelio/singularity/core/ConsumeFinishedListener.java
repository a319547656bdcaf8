/*
 * Launches the next queued purchase once the purchases found by an inventory query have been
 * consumed. On an IllegalStateException from the launch it keeps the request's sku and payload on
 * the manager for RetryRunnable and puts the request back in the queue.
 */
package com.jaltelio.singularity.core;

import android.util.Log;

final class ConsumeFinishedListener implements com.jaltelio.sdk.billing.iab.ConsumeFinishedListener {
  
  final BillingManager manager;
  
  ConsumeFinishedListener(BillingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void onConsumeFinished() {
    // The queue holds at most one request, so the poll below frees the single slot that the re-add
    // in the catch block uses again.
    if (!manager.queue.isEmpty()) {
      PendingRequest request = (PendingRequest) manager.queue.poll();
      
      if (request == null)
        return;
      
      try {
          manager.billingHelper.launchPurchase(manager.activity, request.sku, manager.purchaseListener, request.payload);
          // The callback is switched only after launchPurchase returns, so a failed launch leaves
          // the earlier callback in place.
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
  }
  
}
