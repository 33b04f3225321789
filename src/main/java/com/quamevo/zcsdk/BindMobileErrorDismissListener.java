package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Finishes the activity with result 100 and hands it to the SDK.
 */
class BindMobileErrorDismissListener implements View.OnClickListener {

    BindMobileErrorDismissListener(BindMobileCallback owner) {
        this.owner = owner;
    }

    final BindMobileCallback owner;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Result 100 carries no extras. The activity is finished before it is passed to
        // AccountSdk.logout.
        owner.activity.setResult(100, intent);
        owner.activity.finish();
        AccountSdk.getInstance().logout(owner.activity);
    }
}
