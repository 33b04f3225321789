/*
 * Receives the result of a Google sign-out and chooses the next step from the host's
 * googleSwitchPending flag. When a switch is pending, it starts a new Google sign-in with the
 * switch request code. Otherwise it reports an unbind success for Google to the host's callback.
 * The sign-out status is only logged and does not affect which branch runs.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.support.Logger;

class GoogleSignOutCallback implements ResultCallback {

    private final Activity activity;

    final AccountSdk host;

    GoogleSignOutCallback(AccountSdk host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        // The cast assumes the result is a Status; any other Result type would throw
        // ClassCastException.
        onSignOutResult((Status) result);
    }

    public void onSignOutResult(Status status) {
        Logger.logDebug("signOut status code: " + status.getStatusCode()
                + ", msg: " + status.getStatusMessage());

        if (this.host.googleSwitchPending) {
            Logger.logDebug("switch google account");
            this.host.startGoogleSignIn(this.activity, AccountSdk.REQUEST_CODE_GOOGLE_SWITCH);
        } else {//直接退出谷歌账号
            AccountBindListener callback=(AccountBindListener)(this.host.getCallback());
            callback.onUnBindSuccess(LoginType.GOOGLE.value);
        }
    }
}
