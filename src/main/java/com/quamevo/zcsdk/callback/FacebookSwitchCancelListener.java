/*
 * Handles the cancel button of the Facebook switch dialog. It closes the dialog and reports a
 * switch failure with the fixed text "switch action canceled". It changes no host state.
 */
package com.quamevo.zcsdk.callback;

import android.view.View;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;
import com.quamevo.zcsdk.view.ConfirmDialog;

class FacebookSwitchCancelListener implements View.OnClickListener {

    private final ConfirmDialog dialog;

    final AccountSdk host;

    FacebookSwitchCancelListener(AccountSdk host, ConfirmDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        ((AccountBindListener) this.host.getCallback())
                .onSwitchFailed(LoginType.FACEBOOK.value, "switch action canceled");
    }
}
