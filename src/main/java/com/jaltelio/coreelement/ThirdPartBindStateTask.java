/*
 * Runnable that reports whether an account is bound on a given third-party platform, forwarding
 * both values to GameBridge.setThirdPartBindState when run.
 */
package com.jaltelio.coreelement;

final class ThirdPartBindStateTask implements Runnable {
    final String platform;
    final boolean bound;

    ThirdPartBindStateTask(String platform, boolean bound) {
        this.platform = platform;
        this.bound = bound;
    }

    @Override
    public final void run() {
        GameBridge.setThirdPartBindState(this.platform, this.bound);
    }
}
