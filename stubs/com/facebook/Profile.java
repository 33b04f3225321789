/*
 * Stand-in for the Facebook SDK's Profile: the id and name of the last Facebook login (set by
 * login.LoginManager, null after logOut()). A change of profile is told to every ProfileTracker
 * that is tracking.
 */
package com.facebook;

public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile;
        synchronized (Profile.class) {
            oldProfile = currentProfile;
            if (same(oldProfile, profile)) {
                return;
            }
            currentProfile = profile;
        }
        // Trackers are called at once on the caller's thread, whereas the SDK delivers the change
        // by a local broadcast.
        ProfileTracker.notifyChange(oldProfile, profile);
    }

    private static boolean same(Profile a, Profile b) {
        if (a == null || b == null) {
            return a == b;
        }
        return equal(a.id, b.id) && equal(a.name, b.name);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
