// Stand-in for com.facebook.ProfileTracker (Facebook Android SDK, facebook-core), not served here.
// It tracks from its construction until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new ArrayList<>();

    public ProfileTracker() {
        synchronized (tracking) {
            tracking.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        synchronized (tracking) {
            tracking.remove(this);
        }
    }

    /**
     * Trackers run at once on the thread that set the profile, unlike the SDK, which delivers the
     * change through a local broadcast.
     */
    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        List<ProfileTracker> trackers;
        synchronized (tracking) {
            trackers = new ArrayList<>(tracking);
        }
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
