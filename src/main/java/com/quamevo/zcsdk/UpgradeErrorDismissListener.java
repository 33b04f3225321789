package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Finishes the activity with result 100 and hands it to the SDK.
 */
class UpgradeErrorDismissListener implements View.OnClickListener {

    UpgradeErrorDismissListener(UpgradeAccountCallback owner) {
        this.owner = owner;
    }

    final UpgradeAccountCallback owner;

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
