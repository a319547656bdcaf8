/*
 * Builds a send intent aimed at mail apps and starts it from the running AppActivity.
 */
package com.jaltelio.coreelement;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

/**
 * Opens a mail app with the recipients, subject and body, and the file at attachPath when one is
 * given.
 */
final class MailClientRunnable implements Runnable {
    final List to;
    final String subject;
    final String body;
    final String attachPath;

    MailClientRunnable(List to, String subject, String body, String attachPath) {
        this.to = to;
        this.subject = subject;
        this.body = body;
        this.attachPath = attachPath;
    }

    @Override
    public final void run() {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        // This type narrows the chooser to apps that declare they handle mail messages.
        intent.setType("message/rfc822");
        // Every element must be a String, because toArray into a String[] throws
        // ArrayStoreException otherwise. An empty list gives no recipients.
        intent.putExtra(Intent.EXTRA_EMAIL, (String[]) to.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // A null or empty path sends no attachment. Otherwise the path is attached as a file Uri.
        if (attachPath != null && !attachPath.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachPath)));
        }
        AppActivity.getInstance().startActivity(intent);
    }
}
