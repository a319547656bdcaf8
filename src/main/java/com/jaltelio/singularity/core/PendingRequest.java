package com.jaltelio.singularity.core;

import com.jaltelio.callback.TrackingListener;

/**
 * A queued purchase request: the sku, its payload and the callback to
 * report to.
 * */
public final class PendingRequest {
  
  final BillingManager manager;
  
  public String sku;
  public String payload;
  public TrackingListener callback;
  
  /**
   * Any field may be null. On a retry, sku and payload come straight from BillingManager's pending
   * fields.
   */
  public PendingRequest(BillingManager manager, String sku, String payload, TrackingListener callback) {
    this.manager = manager;
    this.sku = sku;
    this.payload = payload;
    this.callback = callback;
  }
  
}
