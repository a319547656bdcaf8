/*
 * Runs a delayed purchase retry. It rebuilds a request from the sku, payload and callback left on
 * the manager, queues it and starts an inventory query whose listener launches it.
 */
package com.jaltelio.singularity.core;

import android.util.Log;

final class RetryRunnable implements Runnable {

  final BillingManager manager;

  RetryRunnable(BillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    // add throws if the single queue slot is already taken. If setup is not done, queryInventory
    // does nothing and the request stays queued.
    manager.queue.add(new PendingRequest(manager, manager.pendingSku, manager.pendingPayload, manager.callback));
    manager.queryInventory();
    if (DebugFlags.isDebugMode()) {
      Log.d("SingularityPay", "retry ..." + manager.retryCount);
    }
    manager.retryCount += 1;
  }

}
