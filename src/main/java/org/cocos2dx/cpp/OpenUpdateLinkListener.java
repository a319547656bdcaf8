/*
 * On click, starts an ACTION_VIEW intent for the stored link so an app that handles that URI opens
 * it. The dialog and the button pressed are both ignored.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update dialog's button: opens the new version's link.
 */
public final class OpenUpdateLinkListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String link;

    public OpenUpdateLinkListener(Activity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
