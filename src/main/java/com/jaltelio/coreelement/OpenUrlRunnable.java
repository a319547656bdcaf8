/*
 * Opens a URL in an in-app WebViewDialog on the UI thread; the page load starts before the dialog
 * is shown, on the activity passed in.
 */
package com.jaltelio.coreelement;

import com.jaltelio.coreelement.session.WebViewDialog;

import org.cocos2dx.cpp.AppActivity;

final class OpenUrlRunnable implements Runnable {

    final AppActivity app;
    final String url;

    OpenUrlRunnable(AppActivity app, String url) {
        this.app = app;
        this.url = url;
    }

    @Override
    public final void run() {
        final WebViewDialog dialog = new WebViewDialog(app);
        dialog.webView.loadUrl(url);
        dialog.show();
    }
}
