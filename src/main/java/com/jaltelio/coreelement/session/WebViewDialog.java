/*
 * Full-screen, light, untitled dialog that hosts a JavaScript-enabled WebView, with its links kept
 * inside through DialogWebViewClient.
 */
package com.jaltelio.coreelement.session;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

public final class WebViewDialog extends Dialog {
    public WebView webView = null;

    @SuppressLint({"SetJavaScriptEnabled"})
    public WebViewDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.setCanceledOnTouchOutside(false);
        this.webView = new WebView(context);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new DialogWebViewClient(this));
        this.setContentView(this.webView);
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the page history first and closes the dialog only once there is no
        // earlier page to return to.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
