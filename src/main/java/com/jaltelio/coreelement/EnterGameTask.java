/*
 * Runnable that tells the game side to enter the game by calling GameBridge.enterGame.
 */
package com.jaltelio.coreelement;

final class EnterGameTask implements Runnable {
    EnterGameTask() {
    }

    @Override
    public final void run() {
        GameBridge.enterGame();
    }
}
