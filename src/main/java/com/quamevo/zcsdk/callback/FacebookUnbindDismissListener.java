/*
 * Dismiss button of the Facebook unbind dialog: it closes the dialog and reports the unbind as
 * failed, as cancelled.
 */
package com.quamevo.zcsdk.callback;

import android.view.View;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.view.ConfirmDialog;

class FacebookUnbindDismissListener implements View.OnClickListener {
    final AccountSdk owner;
    private final ConfirmDialog dialog;

    FacebookUnbindDismissListener(AccountSdk owner, ConfirmDialog confirmDialog) {
        this.owner = owner;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        AccountBindListener bindListener = (AccountBindListener) owner.getCallback();
        // Uses the same text as the cancel listener, so both ways out report the same reason.
        bindListener.onUnBindFailed(LoginType.FACEBOOK.value, "unbind action canceled");
    }
}
