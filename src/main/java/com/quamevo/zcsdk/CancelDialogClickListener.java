/*
 * Closes the account-deletion confirmation dialog when its cancel button is tapped; unlike
 * ConfirmDeleteClickListener it changes no account data.
 */
package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final DeleteAccountClickListener owner;
    private final ConfirmDialog dialog;

    CancelDialogClickListener(DeleteAccountClickListener own, ConfirmDialog dialog) {
        this.owner = own;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
