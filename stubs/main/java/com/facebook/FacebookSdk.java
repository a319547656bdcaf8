// Stand-in for the Facebook SDK's initialiser (a sign-in service, not rebuilt): keeps the app id
// and the application context that the rest of the stand-in uses.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static String appId;
    static Context context;

    public static void setApplicationId(String appId) {
        FacebookSdk.appId = appId;
    }

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the SDK also loads settings such as the app id from the
        // manifest.
        FacebookSdk.context = context.getApplicationContext();
    }
}
