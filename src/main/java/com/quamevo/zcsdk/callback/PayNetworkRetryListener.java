/*
 * Retry-button handler for the network-error dialog. It resends the same purchase and order
 * through the host AccountSdk's notifyGooglePlayCallback with the flag "1", whereas
 * ConsumeFinishedListener passes "0" on the first report.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.billing.sku.Purchase;

class PayNetworkRetryListener implements View.OnClickListener {

    private final Activity activity;
    private final String orderId;
    private final Purchase purchase;

    final GooglePayCallback host;

    PayNetworkRetryListener(GooglePayCallback host, Activity activity, String orderId, Purchase purchase) {
        this.host = host;
        this.activity = activity;
        this.orderId = orderId;
        this.purchase = purchase;
    }

    @Override
    public void onClick(View v) {
        this.host.host.notifyGooglePlayCallback(this.activity, this.orderId, this.purchase, "1");
    }
}
