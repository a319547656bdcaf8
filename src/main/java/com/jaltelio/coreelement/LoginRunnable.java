/*
 * Runs the default login flow, FacebookHelper.loginDefault, on the UI thread.
 */
package com.jaltelio.coreelement;

/**
 * 登录接口
 */
final class LoginRunnable implements Runnable {
    @Override
    public final void run() {
        FacebookHelper.loginDefault();
    }
}
