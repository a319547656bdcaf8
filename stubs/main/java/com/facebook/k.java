// Stand-in for the Facebook SDK's callback manager: turns the login screen's result into the
// registered callback's cancel, success or error. A successful result carries the token, the user
// id and the profile name in its extras; started profile trackers hear of the profile.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.x;

public class k {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_NAME = "name";

    n callback;

    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
            ax.profileChanged(new Profile(data.getStringExtra(EXTRA_NAME)));
            callback.a(new x(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        } else {
            callback.b();
        }
        return true;
    }

    public void register(n callback) {
        this.callback = callback;
    }
}
