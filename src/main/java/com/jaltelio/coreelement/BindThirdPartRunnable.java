/*
 * Lets the bind call be queued and run later on whatever thread executes it. The fields are final,
 * so every run binds with the same name.
 */
package com.jaltelio.coreelement;

/**
 * Keeps the platform name and account id, and passes the name to FacebookHelper.bindFacebook when run.
 */
final class BindThirdPartRunnable implements Runnable {
    final String name;
    final String accountId;

    BindThirdPartRunnable(String name, String accountId) {
        this.name = name;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        FacebookHelper.bindFacebook(this.name);
    }
}
