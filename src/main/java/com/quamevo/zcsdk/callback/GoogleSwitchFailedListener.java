/*
 * OK-button handler for the Google switch-failure dialog. It reports onSwitchFailed for Google
 * with the server message, without the sign-out step that the bind-failure path takes.
 */
package com.quamevo.zcsdk.callback;

import android.view.View;

import com.quamevo.zcsdk.callback2.AccountBindListener;
import com.quamevo.zcsdk.model.LoginType;

class GoogleSwitchFailedListener implements View.OnClickListener {

    private final String message;

    final GoogleBindCallback host;

    GoogleSwitchFailedListener(GoogleBindCallback host, String message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        ((AccountBindListener) this.host.host.getCallback())
                .onSwitchFailed(LoginType.GOOGLE.value, this.message);
    }
}
