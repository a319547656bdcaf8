// Stand-in for the Facebook SDK's profile tracker: once started, it hears of each new profile
// (null on log out).
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ax {
    private static final List<ax> started = new ArrayList<ax>();

    public void a() {
        synchronized (started) {
            if (!started.contains(this)) {
                started.add(this);
            }
        }
    }

    public boolean b() {
        synchronized (started) {
            return started.contains(this);
        }
    }

    protected abstract void a(Profile profile);

    public static void profileChanged(Profile profile) {
        List<ax> trackers;
        synchronized (started) {
            trackers = new ArrayList<ax>(started);
        }
        for (ax tracker : trackers) {
            tracker.a(profile);
        }
    }
}
