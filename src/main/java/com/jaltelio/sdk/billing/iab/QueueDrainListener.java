/*
 * Called on the main thread by consumeAsync, before any ConsumeFinishedListener.
 */
package com.jaltelio.sdk.billing.iab;

public interface QueueDrainListener {
    void onQueueDrain();
}
