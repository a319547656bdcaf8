/*
 * Forwards each TrackingListener call to the wrapped listener and then dismisses the progress
 * dialog, so any callback closes it, including an intermediate progress update.
 */
package com.jaltelio.callback;

import com.jaltelio.ui.dialog.ProgressDialogHelper;

public final class TrackingHandler implements TrackingListener {
    final TrackingListener delegate;

    public TrackingHandler(TrackingListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onResult(int code, TraceInfo info) {
        // The delegate runs before the dismissal; if it throws, the dialog stays on screen.
        delegate.onResult(code, info);
        ProgressDialogHelper.dismiss();
    }

    @Override
    public final void onProgress(int progress) {
        delegate.onProgress(progress);
        ProgressDialogHelper.dismiss();
    }

    @Override
    public final void onFinish() {
        delegate.onFinish();
        ProgressDialogHelper.dismiss();
    }
}
