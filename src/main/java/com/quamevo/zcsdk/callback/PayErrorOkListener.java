/*
 * OK-button handler for the dialog shown for server codes 20004 and 20005. It reports a payment
 * failure for the order and then logs the user out through the host AccountSdk.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

class PayErrorOkListener implements View.OnClickListener {

    private final Activity activity;
    private final String code;
    private final String orderId;

    final GooglePayCallback host;

    PayErrorOkListener(GooglePayCallback host, Activity activity, String code, String orderId) {
        this.host = host;
        this.activity = activity;
        this.code = code;
        this.orderId = orderId;
    }

    @Override
    public void onClick(View v) {
        // The code field holds the server message, so a message "X" produces "code: X, msg: X".
        this.host.host.onGooglePlayPayFailed(this.activity, "code: "
                + this.code + ", msg: " + this.code, this.orderId);
        // logout is called only after the failure has been reported.
        this.host.host.logout(this.activity);
    }
}
