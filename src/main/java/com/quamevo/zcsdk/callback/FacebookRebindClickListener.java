/*
 * Confirms a Facebook account switch from a dialog. It closes the dialog, marks the host as
 * switching through bindRequestCode 8002 and facebookSwitchPending, logs out of the Facebook
 * session and starts a new login. If the host has no bind pending, the login goes through
 * host.loginWithFacebook; otherwise LoginManager is called directly with the public_profile,
 * user_friends and email read permissions.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.facebook.login.LoginManager;
import com.quamevo.zcsdk.view.ConfirmDialog;

import java.util.Arrays;

class FacebookRebindClickListener implements View.OnClickListener {

    private final Activity activity;
    private final ConfirmDialog dialog;
    private final String accountName;

    final AccountSdk host;

    FacebookRebindClickListener(AccountSdk host, ConfirmDialog dialog,
                                Activity activity, String accountName) {
        this.host = host;
        this.dialog = dialog;
        this.activity = activity;
        this.accountName = accountName;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // This is set before the logout and login so that FacebookBindCallback handles the reply
        // as a switch (8002).
        this.host.bindRequestCode = 8002;
        this.host.facebookSwitchPending = true;

        LoginManager.getInstance().logOut();
        if (!this.host.facebookBindPending) {
            this.host.loginWithFacebook(this.activity, this.accountName);
        } else {
            LoginManager.getInstance().logInWithReadPermissions(this.activity,
                    Arrays.asList("public_profile", "user_friends", "email"));
        }
    }
}
