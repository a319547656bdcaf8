package com.jaltelio.coreelement;

/**
 * Runnable that calls FacebookHelper.initLoginCheck when run and holds no state.
 */
final class ResetTask implements Runnable {
    ResetTask() {
    }

    @Override
    public final void run() {
        FacebookHelper.initLoginCheck();
    }
}
