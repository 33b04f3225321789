/*
 * Completes the bind-failure path started by GoogleSignOutClickListener. After the Google sign-out
 * returns, it reports onBindFailed for Google. The AccountSdk is reached through three host links:
 * the click listener, then the bind callback, then the SDK.
 */
package com.quamevo.zcsdk.callback;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.support.Logger;

class GoogleSignOutResultCallback implements ResultCallback {

    private final String message;

    final GoogleSignOutClickListener host;

    GoogleSignOutResultCallback(GoogleSignOutClickListener host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onResult(Result result) {
        // The cast assumes the result is a Status; any other Result type would throw
        // ClassCastException.
        onSignOutResult((Status) result);
    }

    /**
     * The status is only logged. onBindFailed fires even if sign-out failed, with message,
     * which holds the server message from GoogleBindCallback.
     */
    public void onSignOutResult(Status status) {
        Logger.logDebug("signOut status code: " + status.getStatusCode()
                + ", msg: " + status.getStatusMessage());
        ((AccountBindListener) this.host.host.host.getCallback())
                .onBindFailed(LoginType.GOOGLE.value, this.message);
    }
}
