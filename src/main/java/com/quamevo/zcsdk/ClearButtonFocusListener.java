/*
 * Shows or hides the account field's clear button as focus changes: losing focus hides it with
 * GONE, and gaining focus shows it only when the account field already holds text.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    private final LinearLayout clearLayout;

    ClearButtonFocusListener(LoginActivity act, LinearLayout layout) {
        this.activity = act;
        this.clearLayout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            clearLayout.setVisibility(View.GONE);
        } else {
            // When the field is empty, the visibility is left as it was.
            if (!TextUtils.isEmpty(activity.accountInput.getText().toString())) {
                clearLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
