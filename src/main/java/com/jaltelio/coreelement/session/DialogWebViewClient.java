/*
 * WebView client for WebViewDialog that keeps link navigation inside the same WebView and leaves
 * SSL error handling to the default.
 */
package com.jaltelio.coreelement.session;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DialogWebViewClient extends WebViewClient {
    final WebViewDialog dialog;

    DialogWebViewClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps followed links inside the dialog instead
        // of handing them to another app.
        view.loadUrl(url);
        return true;
    }
}
