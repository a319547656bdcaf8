package com.jaltelio.coreelement;

/**
 * 解除第三方绑定
 */
final class UnbindThirdPartRunnable implements Runnable {

    final String me;
    final String accountId;

    UnbindThirdPartRunnable(String me, String accountId) {
        this.me = me;
        this.accountId = accountId;
    }

    @Override
    public final void run() {
        FacebookHelper.bindFacebook(me);
    }
}
