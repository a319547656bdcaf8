// Stand-in for the Facebook SDK's initialiser (a sign-in service, not rebuilt): keeps the app id
// and the application context that the rest of the stand-in uses.
package com.facebook;

import android.content.Context;

public final class u {
    static String appId;
    static Context context;

    public static void a(String appId) {
        u.appId = appId;
    }

    public static synchronized void a(Context context) {
        u.context = context.getApplicationContext();
    }
}
