/*
 * Defers the login-check initialisation to the thread that runs it. Each run repeats the call.
 */
package com.jaltelio.coreelement;

/**
 * Runnable that calls FacebookHelper.initLoginCheck when run and holds no state.
 */
final class NewAccountRunnable implements Runnable {
    NewAccountRunnable() {
    }

    @Override
    public final void run() {
        FacebookHelper.initLoginCheck();
    }
}
