/*
 * Confirm button of the Google switch dialog: it closes the dialog, marks a Google switch as
 * pending on the SDK, and signs out of Google.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

class GoogleSwitchConfirmListener implements View.OnClickListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;
    private final Activity activity;

    GoogleSwitchConfirmListener(AccountSdk owner, ConfirmDialog confirmDialog, Activity activity) {
        this.owner = owner;
        dialog = confirmDialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The pending flag is set before signOutGoogle is called, so it is already true when
        // sign-out begins.
        owner.googleSwitchPending = true;
        owner.signOutGoogle(activity);
    }
}
