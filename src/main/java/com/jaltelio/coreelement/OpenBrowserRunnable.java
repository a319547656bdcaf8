/*
 * Hands the url to the system as a view intent started from AppActivity. Any app registered for
 * the url's scheme may handle it, not only a browser.
 */
package com.jaltelio.coreelement;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.cpp.AppActivity;

/**
 * Opens the url in the browser.
 */
final class OpenBrowserRunnable implements Runnable {
    final String url;

    OpenBrowserRunnable(String url) {
        this.url = url;
    }

    @Override
    public final void run() {
        AppActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
