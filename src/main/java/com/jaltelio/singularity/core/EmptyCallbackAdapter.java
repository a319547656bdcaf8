/*
 * Ignores every verification result. InventoryListener hands it to PayVerifyTask for purchases
 * found during an inventory query, and those purchases are consumed without waiting for
 * verification.
 */
package com.jaltelio.singularity.core;

import com.jaltelio.callback.TraceInfo;
import com.jaltelio.callback.TrackingListener;

final class EmptyCallbackAdapter implements TrackingListener {
  
  final InventoryListener parent;
  
  EmptyCallbackAdapter(InventoryListener parent) {
    this.parent = parent;
  }
  
  @Override
  public final void onFinish() {}
  
  @Override
  public final void onProgress(int code) {}
  
  @Override
  public final void onResult(int code, TraceInfo info) {}
  
}
