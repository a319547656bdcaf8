/*
 * Gets launchPurchase's outcome; the order is non-null only when the result is success.
 */
package com.jaltelio.sdk.billing.iab;

public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, PayOrder order);
}
