/*
 * Package-private adapter for the Facebook login: result and progress pass straight through, while
 * finishing first initialises device ids.
 */
package com.jaltelio.callback;

import com.jaltelio.singularity.core.SessionManager;

final class WrappedCallback implements EventListener {
    final EventListener delegate;

    WrappedCallback(EventListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onResult(int code, EventPayload payload) {
        delegate.onResult(code, payload);
    }

    @Override
    public final void onProgress(int progress) {
        delegate.onProgress(progress);
    }

    @Override
    public final void onFinish() {
        // Runs before the delegate's onFinish, so the caller learns of completion only after this
        // call.
        SessionManager.getInstance().initDeviceIds();
        delegate.onFinish();
    }
}
