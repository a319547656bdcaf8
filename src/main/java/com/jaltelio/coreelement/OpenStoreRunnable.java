package com.jaltelio.coreelement;

import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.cpp.AppActivity;

/**
 * Opens this package's page in the Play store.
 */
final class OpenStoreRunnable implements Runnable {

    @Override
    public final void run() {
        final AppActivity activity = AppActivity.getInstance();
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
