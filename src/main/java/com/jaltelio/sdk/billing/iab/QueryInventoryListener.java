/*
 * Gets the query result on the handler's thread; the inventory may hold entries even on failure.
 */
package com.jaltelio.sdk.billing.iab;

public interface QueryInventoryListener {
    void onInventoryReceived(BillingResult result, Inventory inventory);
}
