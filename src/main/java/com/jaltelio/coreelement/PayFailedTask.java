/*
 * Runnable that forwards a stored payment failure result map to GameBridge.onPayFailed when run.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class PayFailedTask implements Runnable {
    final Map result;

    PayFailedTask(Map result) {
        this.result = result;
    }

    @Override
    public final void run() {
        GameBridge.onPayFailed(this.result);
    }
}
