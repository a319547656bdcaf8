// Stand-in for the Facebook SDK's profile: the name shown to the player.
package com.facebook;

public final class Profile {
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
