/*
 * Runnable that hands a stored payment success result map to GameBridge.onPaySucceed when run.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class PaySucceedTask implements Runnable {
    final Map result;

    PaySucceedTask(Map result) {
        this.result = result;
    }

    @Override
    public final void run() {
        GameBridge.onPaySucceed(this.result);
    }
}
