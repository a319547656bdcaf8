// Stand-in for the Facebook SDK's login manager: registers the callback with a callback manager
// and starts the login screen (LoginActivity, whose user a test plays) for a result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.ProfileTracker;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_BEHAVIOR = "behavior";

    private static final LoginManager instance = new LoginManager();

    private LoginBehavior behavior = LoginBehavior.WEB_ONLY;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // Only tells profile trackers of a null profile; the SDK's logOut also clears the current
        // access token.
        ProfileTracker.profileChanged(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(callback);
    }

    public LoginManager setLoginBehavior(LoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        intent.putExtra(EXTRA_BEHAVIOR, behavior.name());
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }
}
