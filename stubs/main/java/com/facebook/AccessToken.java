// Stand-in for the Facebook SDK's access token: b() the token text, c() the user id.
package com.facebook;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String b() {
        return token;
    }

    public String c() {
        return userId;
    }
}
