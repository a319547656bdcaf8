// Stand-in for the Facebook SDK's login screen. No sign-in service is rebuilt here: on a device the
// screen ends cancelled at once; under test, the test plays the user and hands the result back.
package com.facebook.login;

import android.app.Activity;
import android.os.Bundle;

public final class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
