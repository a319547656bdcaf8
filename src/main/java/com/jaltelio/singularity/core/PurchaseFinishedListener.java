/*
 * Maps the store's purchase response to the manager's next step. A success is sent to the server
 * for verification through PurchaseCallback, and codes 5 and 7 are retried with a delay through
 * RetryRunnable. Every other code either ends the flow quietly or clears the queue and reports one
 * of the fixed error codes.
 */
package com.jaltelio.singularity.core;

import android.os.Handler;
import android.util.Log;

import com.jaltelio.sdk.billing.iab.BillingResult;
import com.jaltelio.sdk.billing.iab.PayOrder;
import com.jaltelio.login.PayVerifyTask;

final class PurchaseFinishedListener implements com.jaltelio.sdk.billing.iab.PurchaseFinishedListener {
  
  final BillingManager manager;
  
  PurchaseFinishedListener(BillingManager manager) {
    this.manager = manager;
  }
  
  @Override
  public final void onPurchaseFinished(BillingResult result, PayOrder purchase) {
    int responseCode = result.responseCode;
    
    if (DebugFlags.isDebugMode()) {
      Log.d("SingularityPay", "response : " + responseCode);
      Log.d("SingularityPay", "response message : " + result.message);
      Log.d("SingularityPay", "purchase : " + purchase);
    }
    
    switch (responseCode) {
      case 0: { // purchase succeeded: verify it with the server
        PayVerifyTask task = new PayVerifyTask(purchase, new PurchaseCallback(this, purchase));
        task.showProgress = false;
        task.execute();
        break;
      }
      // These six responses all report the single code -2008.
      case -1007:
      case -1006:
      case -1003:
      case -1002:
      case 6:
      case 8: {
        manager.failWithCode(-2008);
        break;
      }
      case 5:
      case 7: {
        // retryCount starts at 0 and RetryRunnable raises it after each run, so counts 0 to 5 each
        // schedule a retry; the seventh such response, at count 6, fails with -2008.
        if (manager.retryCount > 5) {
          manager.failWithCode(-2008);
        } else {
          // The Handler is bound to the calling thread's Looper and runs the retry 500 ms later on
          // that thread.
          new Handler().postDelayed(new RetryRunnable(manager), 500);
        }
        break;
      }
      case -1005:
      case 1: {
        // These responses clear the queue and report onFinish rather than an error code.
        manager.queue.clear();
        manager.callback.onFinish();
        break;
      }
      // Responses -1009 and 4 report -2005 and 3 reports -2004; any response not listed reports
      // -2006.
      case -1009:
      case 4: {
        manager.failWithCode(-2005);
        break;
      }
      case 3: {
        manager.failWithCode(-2004);
        break;
      }
      default: {
        manager.failWithCode(-2006);
        break;
      }
    }
  }
  
}
