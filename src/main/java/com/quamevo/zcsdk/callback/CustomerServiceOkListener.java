package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

/**
 * Button handler for the customer service reminder dialog. It calls logout on the stored
 * activity.
 */
class CustomerServiceOkListener implements View.OnClickListener {

    final CustomerServiceCallback callback;
    private final Activity activity;

    CustomerServiceOkListener(CustomerServiceCallback callback, Activity activity) {

        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        AccountSdk.getInstance().logout(activity);
    }
}
