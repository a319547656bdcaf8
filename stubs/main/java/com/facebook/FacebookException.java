// Stand-in for the Facebook SDK's exception, which FacebookCallback.onError is given.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
