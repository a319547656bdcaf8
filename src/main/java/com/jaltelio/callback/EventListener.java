/*
 * Receives a coded result with an EventPayload, progress values and a finish signal.
 */
package com.jaltelio.callback;

public interface EventListener {
    void onResult(int code, EventPayload payload);

    void onProgress(int progress);

    void onFinish();
}
