/*
 * Click handler that reports a finished binding and closes the activity. It returns result code 99
 * with the constructor's account under "account" and "isBind" set to true.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

/**
 * Returns the given account as bound and finishes the activity.
 */
class BindMobileConfirmListener implements View.OnClickListener {

    private final String account;

    BindMobileConfirmListener(BindMobileActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("isBind", true);
        // The result is set before finish, so the calling screen receives this intent.
        activity.setResult(99, intent);
        activity.finish();
    }
}
