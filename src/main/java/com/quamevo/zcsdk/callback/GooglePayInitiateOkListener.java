/*
 * Click handler for the reminder dialog of GooglePayInitiateCallback. It holds the dialog's
 * message and the payment's tag, so a click can end the payment and then the session.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

/**
 * Button handler for the payment reminder dialog. It reports the failure first, then calls logout
 * on the same activity.
 */
class GooglePayInitiateOkListener implements View.OnClickListener {

    final GooglePayInitiateCallback callback;
    private final Activity activity;
    private final String tag;
    private final String message;

    GooglePayInitiateOkListener(GooglePayInitiateCallback callback, Activity activity, String message, String tag) {

        this.callback = callback;
        this.activity = activity;
        this.message = message;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {

        // The message fills both the code slot and the msg slot of the text. For example, "busy"
        // gives "code: busy, msg: busy".
        AccountSdk.getInstance().onGooglePlayPayFailed(activity, "code: " + message + ", msg: " + message, tag);
        // Logout comes after the failure report, so the game hears that the payment ended before
        // the session ends.
        AccountSdk.getInstance().logout(activity);
    }
}
