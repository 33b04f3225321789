/*
 * Handles cancelling the Facebook switch confirmation: it closes the dialog and reports a failed
 * switch for Facebook.
 */
package com.quamevo.zcsdk.callback;

import android.content.DialogInterface;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.view.ConfirmDialog;

class FacebookSwitchDismissListener implements DialogInterface.OnCancelListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;

    FacebookSwitchDismissListener(AccountSdk owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        dialog = confirmDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The dialog is dismissed before the listener is told, so the failure is reported with the
        // dialog already gone.
        dialog.dismiss();

        AccountBindListener bindListener = (AccountBindListener) owner.getCallback();
        // The fixed message lets the caller tell this from a login error.
        bindListener.onSwitchFailed(LoginType.FACEBOOK.value, "switch action canceled");

    }
}
