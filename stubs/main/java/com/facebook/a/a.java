// Stand-in for the Facebook SDK's app events logger: records whether the app is active.
package com.facebook.a;

import android.content.Context;

public final class a {
    private static boolean active;

    public static void a(Context context) {
        active = true;
    }

    public static void b(Context context) {
        active = false;
    }

    public static boolean isActive() {
        return active;
    }
}
