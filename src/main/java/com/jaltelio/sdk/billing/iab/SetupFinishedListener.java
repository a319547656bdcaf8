/*
 * Told once per connection; setupDone is already true when the result is success.
 */
package com.jaltelio.sdk.billing.iab;

public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
