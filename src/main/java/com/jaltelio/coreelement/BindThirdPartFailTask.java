/*
 * Runnable that hands a stored third-party bind failure result map to
 * GameBridge.onBindThirdPartFail when run.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class BindThirdPartFailTask implements Runnable {
    final Map result;

    BindThirdPartFailTask(Map result) {
        this.result = result;
    }

    @Override
    public final void run() {
        GameBridge.onBindThirdPartFail(this.result);
    }
}
