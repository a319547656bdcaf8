/*
 * Runnable that signals completed initialization to the game through GameBridge.onInitFinish.
 */
package com.jaltelio.coreelement;

final class InitFinishTask implements Runnable {
    InitFinishTask() {
    }

    @Override
    public final void run() {
        GameBridge.onInitFinish();
    }
}
