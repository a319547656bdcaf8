package com.jaltelio.coreelement;

/**
 * Keeps code and passes it to FacebookHelper.login when run.
 */
final class ErrorCodeTask implements Runnable {
    final int code;

    ErrorCodeTask(int code) {
        this.code = code;
    }

    @Override
    public final void run() {
        FacebookHelper.login(this.code);
    }
}
