// Stand-in for the Facebook SDK's profile tracker: once started, it hears of each new profile
// (null on log out) with the one before it.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> started = new ArrayList<ProfileTracker>();
    private static Profile currentProfile;

    /**
     * A tracker hears nothing until this is called, unlike the SDK's ProfileTracker, which starts
     * tracking in its constructor.
     */
    public void startTracking() {
        synchronized (started) {
            if (!started.contains(this)) {
                started.add(this);
            }
        }
    }

    public boolean isTracking() {
        synchronized (started) {
            return started.contains(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public static void profileChanged(Profile profile) {
        List<ProfileTracker> trackers;
        Profile oldProfile;
        synchronized (started) {
            trackers = new ArrayList<ProfileTracker>(started);
            oldProfile = currentProfile;
            currentProfile = profile;
        }
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, profile);
        }
    }
}
