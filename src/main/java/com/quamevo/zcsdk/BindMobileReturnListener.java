/*
 * Click handler that returns result 99 with the activity's accountName under "account" and
 * "isBind" set to true, then finishes. accountName is read when the click happens, not at
 * construction.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

/**
 * Returns the activity's account name as bound and finishes the activity.
 */
class BindMobileReturnListener implements View.OnClickListener {

    BindMobileReturnListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("account", activity.accountName);
        intent.putExtra("isBind", true);
        activity.setResult(99, intent);
        activity.finish();
    }
}
