/*
 * Tracking callback contract: a coded TraceInfo result, progress values and a finish signal.
 */
package com.jaltelio.callback;

public interface TrackingListener {
    void onResult(int code, TraceInfo info);

    void onProgress(int progress);

    void onFinish();
}
