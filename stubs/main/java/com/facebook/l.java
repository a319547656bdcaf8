// Stand-in for the Facebook SDK's callback manager factory.
package com.facebook;

public final class l {
    public static k a() {
        return new k();
    }
}
