/*
 * Runnable that reports a successful third-party unbind through
 * GameBridge.onUnbindThirdPartSucceed.
 */
package com.jaltelio.coreelement;

final class UnbindThirdPartSucceedTask implements Runnable {
    UnbindThirdPartSucceedTask() {
    }

    @Override
    public final void run() {
        GameBridge.onUnbindThirdPartSucceed();
    }
}
