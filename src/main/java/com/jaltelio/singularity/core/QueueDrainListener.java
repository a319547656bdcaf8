/*
 * Launches the next queued purchase once a single verified purchase has been consumed. On an
 * IllegalStateException from the launch it saves the sku and payload for RetryRunnable and puts
 * the request back in the single-slot queue.
 */
package com.jaltelio.singularity.core;

import android.util.Log;

final class QueueDrainListener implements com.jaltelio.sdk.billing.iab.QueueDrainListener {
  
  final BillingManager manager;
  
  QueueDrainListener(BillingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void onQueueDrain() {
    if (!manager.queue.isEmpty()) {
      PendingRequest request = (PendingRequest) manager.queue.poll();
      
      if (request == null)
        return;
      
      try {
          manager.billingHelper.launchPurchase(manager.activity, request.sku, manager.purchaseListener, request.payload);
          // The callback is switched only after a successful launch, so a failure keeps reporting
          // to the previous callback.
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
