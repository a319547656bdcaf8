/*
 * Runnable that reports a successful third-party bind through GameBridge.onBindThirdPartSucceed
 * when run.
 */
package com.jaltelio.coreelement;

final class BindThirdPartSucceedTask implements Runnable {
    BindThirdPartSucceedTask() {
    }

    @Override
    public final void run() {
        GameBridge.onBindThirdPartSucceed();
    }
}
