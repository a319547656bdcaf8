/*
 * Forwards every EventListener call unchanged to the wrapped listener, and after each result also
 * asks BillingManager to query inventory.
 */
package com.jaltelio.callback;

import com.jaltelio.singularity.core.BillingManager;

public final class ReportingCallback implements EventListener {
    final EventListener delegate;

    public ReportingCallback(EventListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onResult(int code, EventPayload payload) {
        delegate.onResult(code, payload);
        // Runs only after the delegate returns, so the delegate sees the result first; if the
        // delegate throws, the query is skipped.
        BillingManager.getInstance().queryInventory();
    }

    @Override
    public final void onProgress(int progress) {
        delegate.onProgress(progress);
    }

    @Override
    public final void onFinish() {
        delegate.onFinish();
    }
}
