/*
 * Adapts a login reply to EventPayload, so listeners read the token through getName.
 */
package com.jaltelio.sdk.server.login.task;

import com.jaltelio.callback.EventPayload;
import com.jaltelio.singularity.core.DeviceInfo;

import java.util.Set;

/**
 * A login's answer: the user id, its token and the bound platforms; the value is the name taken
 * from the Facebook profile.
 */
final class LoginPayload implements EventPayload {

    private final String id;
    private final String token;
    private final Set<String> tags;

    LoginPayload(String id, String token, Set<String> tags) {
        this.id = id;
        this.token = token;
        this.tags = tags;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return token;
    }

    /**
     * Listeners test this set for "facebook" to learn whether that platform is bound.
     */
    @Override
    public Set getTags() {
        return tags;
    }

    /**
     * Read from DeviceInfo at each call rather than stored, so it gives the profile id current
     * when the listener asks.
     */
    @Override
    public String getValue() {
        return DeviceInfo.getProfileId();
    }
}
