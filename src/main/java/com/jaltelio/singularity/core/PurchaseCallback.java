/*
 * Relays the server verification of one completed purchase to the manager's current callback. Once
 * a result arrives, it consumes that purchase so that drainListener can launch the next queued
 * request.
 */
package com.jaltelio.singularity.core;

import com.jaltelio.sdk.billing.iab.PayOrder;
import com.jaltelio.callback.TraceInfo;
import com.jaltelio.callback.TrackingListener;

import java.util.ArrayList;
import java.util.List;

final class PurchaseCallback implements TrackingListener {

  final PurchaseFinishedListener outer;
  final PayOrder                 purchase;

  PurchaseCallback(PurchaseFinishedListener outer, PayOrder purchase) {
    this.outer = outer;
    this.purchase = purchase;
  }

  @Override
  public final void onFinish() {
    // Reads manager.callback when the event fires, which is the callback set when this purchase
    // was launched unless a later launch has replaced it.
    this.outer.manager.callback.onFinish();
  }

  @Override
  public final void onProgress(int code) {
    switch (code) {
    // For -2007 the purchase is consumed, with drainListener launching the next queued request
    // when consumption ends.
    case -2007: {
      BillingManager manager = this.outer.manager;
      if (manager.billingHelper != null) {
        manager.billingHelper.ensureNotDisposed();
        manager.billingHelper.ensureSetupDone("consume");
        List<PayOrder> purchases = new ArrayList<PayOrder>();
        purchases.add(this.purchase);
        manager.billingHelper.consumeAsync(purchases, manager.drainListener, null);
      }
    }
    default: {
      // Other codes clear the pending queue and pass the same code on unchanged.
      this.outer.manager.failWithCode(code);
      break;
    }
    }
  }

  @Override
  public final void onResult(int code, TraceInfo info) {
    // The result goes out before consumption starts, so the caller hears of the purchase even if
    // consumption is never reached because billingHelper is null.
    this.outer.manager.callback.onResult(code, info);
    BillingManager manager = this.outer.manager;
    if (manager.billingHelper != null) {
      manager.billingHelper.ensureNotDisposed();
      manager.billingHelper.ensureSetupDone("consume");
      List<PayOrder> purchases = new ArrayList<PayOrder>();
      purchases.add(this.purchase);
      manager.billingHelper.consumeAsync(purchases, manager.drainListener, null);
    }
  }
  
}
