/*
 * Runnable that forwards a back-button press to GameBridge.onBackPressed when run.
 */
package com.jaltelio.coreelement;

final class BackPressedTask implements Runnable {
    BackPressedTask() {
    }

    @Override
    public final void run() {
        GameBridge.onBackPressed();
    }
}
