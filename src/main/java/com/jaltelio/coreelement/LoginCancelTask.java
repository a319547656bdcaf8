/*
 * Runnable that reports a user-cancelled login to the game via GameBridge.onLoginCancel.
 */
package com.jaltelio.coreelement;

final class LoginCancelTask implements Runnable {
    LoginCancelTask() {
    }

    @Override
    public final void run() {
        GameBridge.onLoginCancel();
    }
}
