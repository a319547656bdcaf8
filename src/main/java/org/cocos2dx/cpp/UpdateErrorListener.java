/*
 * Any click builds a new UpdateChecker and executes it with AppConfig's server host as it is at
 * click time. The host is null if it was never set.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.DialogInterface;

import com.jaltelio.singularity.core.internal.AppConfig;
import com.jaltelio.update.UpdateChecker;

/**
 * The update error dialog's retry button: checks again against the game server.
 */
public final class UpdateErrorListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public UpdateErrorListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new UpdateChecker().execute(AppConfig.getServerHost());
    }
}
