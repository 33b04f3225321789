/*
 * Retry-button handler for the server-error dialog. It resends the same purchase and order through
 * the host AccountSdk's notifyGooglePlayCallback with the flag "1", exactly as the network retry
 * does.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

import com.quamevo.zcsdk.billing.sku.Purchase;

class PayRetryListener implements View.OnClickListener {

    private final Activity activity;
    private final String orderId;
    private final Purchase purchase;

    final GooglePayCallback host;

    PayRetryListener(GooglePayCallback host, Activity activity, String orderId, Purchase purchase) {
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
