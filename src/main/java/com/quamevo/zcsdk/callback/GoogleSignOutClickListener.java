/*
 * OK-button handler for the Google bind-failure dialog. It signs out of the Google client held by
 * the AccountSdk two hosts up. It then passes the server message to the sign-out result handler,
 * which reports the bind failure.
 */
package com.quamevo.zcsdk.callback;

import android.view.View;

import com.google.android.gms.auth.api.Auth;

class GoogleSignOutClickListener implements View.OnClickListener {

    private final String message;

    final GoogleBindCallback host;

    GoogleSignOutClickListener(GoogleBindCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Auth.GoogleSignInApi.signOut(this.host.host.mGoogleApiClient)
                .setResultCallback(new GoogleSignOutResultCallback(this, this.message));
    }
}
