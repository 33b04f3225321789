/*
 * Handles cancelling the Facebook unbind dialog: it closes the dialog and reports the unbind as
 * failed with a fixed cancel message.
 */
package com.quamevo.zcsdk.callback;

import android.content.DialogInterface;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.view.ConfirmDialog;

class FacebookUnbindCancelListener implements DialogInterface.OnCancelListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;

    FacebookUnbindCancelListener(AccountSdk owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        dialog = confirmDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();

        AccountBindListener bindListener = (AccountBindListener) owner.getCallback();
        // Uses the same message as the dismiss button, so cancelling and dismissing look the same
        // to the caller.
        bindListener.onUnBindFailed(LoginType.FACEBOOK.value, "unbind action canceled");

    }
}
