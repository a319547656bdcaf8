package com.jaltelio.coreelement;

import com.jaltelio.update.UpdateChecker;

/**
 * Each run passes the single input to a new UpdateChecker as a one-element array.
 */
final class AsyncExecuteTask implements Runnable {
    final String input;

    AsyncExecuteTask(String input) {
        this.input = input;
    }

    @Override
    public final void run() {
        (new UpdateChecker()).execute(new String[]{this.input});
    }
}
