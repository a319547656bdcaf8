/*
 * Runnable that delivers a successful login to the game by passing the stored user id and extras
 * map to GameBridge.onLoginSucceed.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class LoginSucceedTask implements Runnable {
    final String userId;
    final Map extras;

    LoginSucceedTask(String userId, Map extras) {
        this.userId = userId;
        this.extras = extras;
    }

    @Override
    public final void run() {
        GameBridge.onLoginSucceed(this.userId, this.extras);
    }
}
