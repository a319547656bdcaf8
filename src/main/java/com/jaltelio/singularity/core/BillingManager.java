package com.jaltelio.singularity.core;

import android.app.Activity;
import android.os.Handler;

import com.jaltelio.sdk.billing.iab.BillingHelper;
import com.jaltelio.sdk.billing.iab.InventoryFetchRunnable;
import com.jaltelio.sdk.billing.iab.QueryInventoryListener;
import com.jaltelio.callback.TrackingListener;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Singleton that queues purchase requests, launches them and consumes
 * finished purchases.
 * */
public final class BillingManager {
  
  /**
   * Capacity is one, so at most one request can wait. add() on a full queue throws
   * IllegalStateException.
   */
  public Queue      queue          = new ArrayBlockingQueue<PendingRequest>(1);
  public Activity   activity       = null;
  public BillingHelper billingHelper = null;
  public boolean    setupDone      = false;
  public TrackingListener   callback       = null;
  public String     pendingSku     = null;
  public String     pendingPayload = null;
  public int        retryCount     = 0;
  
  private QueryInventoryListener    queryListener    = new InventoryListener(this);
  public   com.jaltelio.sdk.billing.iab.PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener(this);
  
  /**
   * Called after a verified purchase has been consumed; launches the next
   * queued request.
   * */
  com.jaltelio.sdk.billing.iab.QueueDrainListener   drainListener   = new QueueDrainListener(this);
  /**
   * Called after the purchases found by an inventory query have been
   * consumed; launches the next queued request.
   * */
  com.jaltelio.sdk.billing.iab.ConsumeFinishedListener consumeListener = new ConsumeFinishedListener(this);
  
  /**
   * Created eagerly, so the listeners built in the field initializers all refer to this single
   * instance.
   */
  private static BillingManager instance = new BillingManager();
  
  private BillingManager() {}
  
  public static BillingManager getInstance() {
    return instance;
  }
  
  /**
   * Clears the queued requests and reports the given error code to the
   * current callback.
   */
  public final void failWithCode(int code) {
    // The queue is cleared first so no waiting request is launched after the failure. callback
    // must already be set.
    queue.clear();
    callback.onProgress(code);
  }
  
  /**
   * Starts an asynchronous inventory query once billing setup is done.
   */
  public final void queryInventory() {
    // Does nothing until SetupListener has set setupDone, so calls made before that are dropped
    // silently.
    if (billingHelper != null && setupDone) {
      BillingHelper helper = billingHelper;
      QueryInventoryListener listener = this.queryListener;
      // new Handler() takes the calling thread's Looper, so this must run on a thread that has
      // one.
      Handler handler = new Handler();
      helper.ensureNotDisposed();
      helper.ensureSetupDone("queryInventory");
      helper.startAsyncOperation("refresh inventory");
      new Thread(new InventoryFetchRunnable(helper, listener, handler)).start();
    }
  }

}
