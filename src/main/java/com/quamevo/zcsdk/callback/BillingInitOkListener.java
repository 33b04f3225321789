/*
 * Click listener that BillingSetupListener attaches to the dialog shown when billing setup fails.
 * It reaches the SDK through host.host and reports the order id it was given as failed.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;

/**
 * Button on the billing-setup error dialog. It fails the order with the init-failure text through
 * onGooglePlayPayFailed.
 */
class BillingInitOkListener implements View.OnClickListener {
    private final Activity activity;
    private final String orderId;

    final BillingSetupListener host;

    BillingInitOkListener(BillingSetupListener host, Activity activity, String orderId) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // The failure text is looked up by resource name at click time, so it follows the
        // activity's current resources and locale.
        this.host.host.onGooglePlayPayFailed(this.activity,
                ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity,
                                "googleplay_init_failure")), this.orderId);
    }
}
