/*
 * Runnable that forwards a stored third-party unbind failure result map to
 * GameBridge.onUnbindThirdPartFail when it runs.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class UnbindThirdPartFailTask implements Runnable {
    final Map result;

    UnbindThirdPartFailTask(Map result) {
        this.result = result;
    }

    @Override
    public final void run() {
        GameBridge.onUnbindThirdPartFail(this.result);
    }
}
