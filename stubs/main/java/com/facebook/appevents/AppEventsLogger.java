// Stand-in for the Facebook SDK's app events logger: records whether the app is active.
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    private static boolean active;

    public static void activateApp(Context context) {
        // Only sets a flag, where the SDK logs an app activation event.
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }
}
