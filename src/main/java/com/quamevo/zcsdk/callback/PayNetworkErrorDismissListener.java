/*
 * Cancel-button handler for the network-error dialog. It reports a payment failure for the order
 * with the transport message in both halves of the text, so "timeout" produces "code: timeout,
 * msg: timeout".
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

class PayNetworkErrorDismissListener implements View.OnClickListener {

    private final Activity activity;
    private final String message;
    private final String orderId;

    final GooglePayCallback host;

    PayNetworkErrorDismissListener(GooglePayCallback host, Activity activity, String message, String orderId) {
        this.host = host;
        this.activity = activity;
        this.message = message;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        this.host.host.onGooglePlayPayFailed(this.activity, "code: "
                + this.message + ", msg: " + this.message, this.orderId);
    }
}
