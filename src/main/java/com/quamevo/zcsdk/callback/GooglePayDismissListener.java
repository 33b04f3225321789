/*
 * Adapts the OnChangeListener event into AccountSdk.onGooglePlayPayFailed, passing the stored
 * activity and tag with a text built from the stored message.
 */
package com.quamevo.zcsdk.callback;

import android.app.Activity;

import com.quamevo.zcsdk.view.OnChangeListener;

class GooglePayDismissListener implements OnChangeListener {

    final GooglePayInitiateCallback callback;
    private final Activity activity;
    private final String tag;
    private final String message;

    GooglePayDismissListener(GooglePayInitiateCallback callback, Activity activity, String message, String tag) {

        this.callback = callback;
        this.activity = activity;
        this.message = message;
        this.tag = tag;
    }

    @Override
    public void onChanged() {

        AccountSdk.getInstance().onGooglePlayPayFailed(activity, "code: " + message + ", msg: " + message, tag);
    }
}
