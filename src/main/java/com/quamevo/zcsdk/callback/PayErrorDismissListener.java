/*
 * Cancel-button handler for the general payment-error dialog; it reports a payment failure for the
 * order. Its code parameter receives the server message, so a message "X" produces the text "code:
 * X, msg: X".
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

class PayErrorDismissListener implements View.OnClickListener {

    private final Activity activity;
    private final String code;
    private final String orderId;

    final GooglePayCallback host;

    PayErrorDismissListener(GooglePayCallback host, Activity activity, String code, String orderId) {
        this.host = host;
        this.activity = activity;
        this.code = code;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        this.host.host.onGooglePlayPayFailed(this.activity, "code: "
                + this.code + ", msg: " + this.code, this.orderId);
    }
}
