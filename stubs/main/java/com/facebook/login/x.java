// Stand-in for the Facebook SDK's login result: a() the access token.
package com.facebook.login;

import com.facebook.AccessToken;

public final class x {
    private final AccessToken token;

    public x(AccessToken token) {
        this.token = token;
    }

    public AccessToken a() {
        return token;
    }
}
