/*
 * Carries a third-party key onto the UI thread and hands it to FacebookHelper.loginFacebook, which
 * acts only on "facebook".
 */
package com.jaltelio.coreelement;

/**
 * 第三方登录
 */
final class LoginThirdPartRunnable implements Runnable {

    final String thirdPartId;

    LoginThirdPartRunnable(final String thirdPartId) {
        this.thirdPartId = thirdPartId;
    }

    @Override
    public final void run() {
        FacebookHelper.loginFacebook(thirdPartId);
    }
}
