package com.jaltelio.coreelement;

/**
 * Keeps two strings and passes first to FacebookHelper.restorePurchases when run.
 */
final class NotifyTask implements Runnable {
    final String first;
    final String second;

    NotifyTask(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        FacebookHelper.restorePurchases(this.first);
    }
}
