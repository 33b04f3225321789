/*
 * Handles cancelling the Google unbind dialog: it closes the dialog and reports the unbind as
 * failed with a fixed cancel message.
 */
package com.quamevo.zcsdk.callback;

import android.content.DialogInterface;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.view.ConfirmDialog;

class GoogleUnbindCancelListener implements DialogInterface.OnCancelListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;

    GoogleUnbindCancelListener(AccountSdk owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        dialog = confirmDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();

        AccountBindListener bindListener = (AccountBindListener) owner.getCallback();
        // Same message as the dismiss button, so the caller cannot tell cancel and dismiss apart.
        bindListener.onUnBindFailed(LoginType.GOOGLE.value, "unbind action canceled");

    }
}
