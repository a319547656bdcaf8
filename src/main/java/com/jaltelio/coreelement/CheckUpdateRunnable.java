/*
 * Defers an update check to the thread that runs it. The input is fixed at construction and reused
 * by every run.
 */
package com.jaltelio.coreelement;

import com.jaltelio.update.UpdateChecker;

/**
 * Each run passes the single input to a new UpdateChecker as a one-element array.
 */
final class CheckUpdateRunnable implements Runnable {
    final String input;

    CheckUpdateRunnable(String input) {
        this.input = input;
    }

    @Override
    public final void run() {
        new UpdateChecker().execute(this.input);
    }
}
