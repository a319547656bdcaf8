/*
 * Called on the main thread by consumeAsync after every order has been tried.
 */
package com.jaltelio.sdk.billing.iab;

public interface ConsumeFinishedListener {
    void onConsumeFinished();
}
