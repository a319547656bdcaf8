/*
 * Passes the third-party name to FacebookHelper.unbindFacebook on the UI thread; only "facebook"
 * leads to an unbind attempt.
 */
package com.jaltelio.coreelement;

/**
 * 解除第三方绑定
 */
final class UnbindThirdPartRunnable implements Runnable {

    final String name;
    final String accountId;

    UnbindThirdPartRunnable(String name, String accountId) {
        this.name = name;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        FacebookHelper.unbindFacebook(name);
    }
}
