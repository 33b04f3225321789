/*
 * Shows or hides the password field's clear button as focus changes: losing focus hides it with
 * INVISIBLE, so it keeps its space, and gaining focus shows it only if the password field holds
 * text.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

class PasswordClearFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    private final LinearLayout clearLayout;

    PasswordClearFocusListener(LoginActivity act, LinearLayout layout) {
        this.activity = act;
        this.clearLayout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            clearLayout.setVisibility(View.INVISIBLE);
        } else {
            if (!TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
                clearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
