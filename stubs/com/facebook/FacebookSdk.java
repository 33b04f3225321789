/*
 * Stand-in for the Facebook SDK's FacebookSdk: only marks the SDK as initialized with the
 * application context (login itself is in login.LoginManager).
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
