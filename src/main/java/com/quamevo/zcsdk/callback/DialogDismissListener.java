/*
 * Click handler that only dismisses the ConfirmDialog given at construction and holds no other
 * state.
 */
package com.quamevo.zcsdk.callback;

import android.view.View;

import com.quamevo.zcsdk.view.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    DialogDismissListener(ConfirmDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
    }
}
