/*
 * Profile tracker that waits for the Facebook profile to load and then completes the bind with the
 * user id, token and login hint captured at login. The nickname comes from the new profile, or
 * from the old profile when the new one is null. The bind goes through the owning
 * FacebookLoginCallback's AccountSdk, and it runs on every profile change this tracker receives.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.quamevo.zcsdk.support.Logger;

class FacebookProfileListener extends ProfileTracker {

    final FacebookLoginCallback parent;
    private final Activity activity;
    private final String userId;
    private final String accessToken;
    private final String loginHint;


    FacebookProfileListener(FacebookLoginCallback parent, Activity activity, String userId, String accessToken, String loginHint) {
        super();
        this.parent = parent;
        this.activity = activity;
        this.userId = userId;
        this.accessToken = accessToken;
        this.loginHint = loginHint;
    }

    @Override
    protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
        String nick = "";
        // A null new profile means the profile was cleared, so the previous profile's name is used
        // instead.
        if (newProfile == null) {
            nick = oldProfile.getName();

        } else{
            nick = newProfile.getName();
        }
        Logger.logDebug("nick: " + nick);
        parent.owner.bindFacebookAccount(activity, userId, accessToken, loginHint, nick);
    }
}
