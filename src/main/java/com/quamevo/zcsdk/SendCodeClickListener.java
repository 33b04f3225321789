/*
 * Click handler that asks the activity to resend the verification code. It uses the mobile number
 * fixed at construction and passes the same send button on every click.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.Button;

/**
 * Triggers sending the verification code.
 */
class SendCodeClickListener implements View.OnClickListener {

    private final String mobile;
    private final Button sendButton;

    SendCodeClickListener(BindMobileActivity activity, String mobile, Button sendButton) {
        this.activity = activity;
        this.mobile = mobile;
        this.sendButton = sendButton;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        activity.resendVerifyCode(mobile, sendButton);
    }
}
