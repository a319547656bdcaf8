/*
 * Records a successful billing setup on the manager, which queryInventory requires before it will
 * run.
 */
package com.jaltelio.singularity.core;

import android.util.Log;

import com.jaltelio.sdk.billing.iab.BillingResult;
import com.jaltelio.sdk.billing.iab.SetupFinishedListener;

public final class SetupListener implements SetupFinishedListener {
  
  final BillingManager manager;
  
  public SetupListener(BillingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void onSetupFinished(BillingResult result) {
    if (DebugFlags.isDebugMode())
      Log.d("SingularityPay", "setup result : " + result);
    // A failed setup leaves setupDone unchanged, so queryInventory and the retries that depend on
    // it do nothing.
    if (result.isSuccess())
      manager.setupDone = true;
  }
  
}
