/*
 * Defers a Facebook login call to the thread that runs it, with a code fixed at construction.
 */
package com.jaltelio.coreelement;

/**
 * Keeps code and passes it to FacebookHelper.login when run.
 */
final class LoginActionRunnable implements Runnable {
    final int code;

    LoginActionRunnable(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        FacebookHelper.login(this.code);
    }
}
