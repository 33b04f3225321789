/*
 * Stand-in for the Facebook SDK's CallbackManager: the host activity hands it the activity
 * results, and it passes the one with a registered request code (the login's: 64206) on.
 */
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    /** Returns whether the result was for a request code registered here. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
