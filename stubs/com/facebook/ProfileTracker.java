/*
 * Stand-in for the Facebook SDK's ProfileTracker: starts tracking when constructed and is told
 * of each change of Profile.getCurrentProfile().
 */
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProfileTracker {

    /**
     * There is no stopTracking: unlike the SDK's tracker, one added here stays registered for
     * good.
     */
    private static final CopyOnWriteArrayList<ProfileTracker> trackers = new CopyOnWriteArrayList<ProfileTracker>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        trackers.addIfAbsent(this);
    }

    static void notifyChange(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
