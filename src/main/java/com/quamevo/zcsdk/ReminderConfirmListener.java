package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Confirm button of the reminder dialog, used for codes 20004 and 20005.
 */
class ReminderConfirmListener implements View.OnClickListener {
    final MobileBindCheckCallback owner;

    ReminderConfirmListener(MobileBindCheckCallback own) {
        owner = own;
    }

    @Override
    public void onClick(View v) {
        // The activity is finished before logout is called with it.
        owner.activity.finish();
        AccountSdk.getInstance().logout(owner.activity);
    }
}
