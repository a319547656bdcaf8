/*
 * Runnable that passes a stored login failure result map to GameBridge.onLoginFail when it runs.
 */
package com.jaltelio.coreelement;

import java.util.Map;

final class LoginFailTask implements Runnable {
    final Map result;

    LoginFailTask(Map result) {
        this.result = result;
    }

    @Override
    public final void run() {
        GameBridge.onLoginFail(this.result);
    }
}
