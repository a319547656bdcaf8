// Stand-in for the Facebook SDK's login manager: registers the callback with a callback manager
// and starts the login screen (LoginActivity, whose user a test plays) for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ax;
import com.facebook.k;
import com.facebook.n;

import java.util.ArrayList;
import java.util.Collection;

public final class r {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_BEHAVIOR = "behavior";

    private static final r instance = new r();

    private g behavior = g.WEB_ONLY;

    public static r a() {
        return instance;
    }

    public static void b() {
        ax.profileChanged(null);
    }

    public void a(k callbackManager, n callback) {
        callbackManager.register(callback);
    }

    public void a(g behavior) {
        this.behavior = behavior;
    }

    public void a(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        intent.putExtra(EXTRA_BEHAVIOR, behavior.name());
        activity.startActivityForResult(intent, k.LOGIN_REQUEST_CODE);
    }
}
