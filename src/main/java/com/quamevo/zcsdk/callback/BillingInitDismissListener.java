/*
 * Reports a Google Play payment failure when the dialog for a billing-setup failure is dismissed.
 * The caller hears about the failed order even if the dialog's button is never pressed. The
 * failure goes to the AccountSdk reached through the BillingSetupListener host.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.view.OnChangeListener;

class BillingInitDismissListener implements OnChangeListener {

    private final Activity activity;
    private final String orderId;

    final BillingSetupListener host;

    BillingInitDismissListener(BillingSetupListener host, Activity activity, String orderId) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onChanged() {
        // The message is the same googleplay_init_failure text the dialog showed, and orderId is
        // the one captured when setup began.
        this.host.host.onGooglePlayPayFailed(this.activity,
                ResourceValues.getString(this.activity,
                        ResourceIds.getStringId(this.activity,
                                "googleplay_init_failure")), this.orderId);
    }
}
