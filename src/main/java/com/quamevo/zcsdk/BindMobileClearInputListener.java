/*
 * Click handler that empties one EditText of the bind-mobile screen, given at construction.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the given input field in BindMobileActivity.
 */
class BindMobileClearInputListener implements View.OnClickListener {

    private final EditText input;

    BindMobileClearInputListener(BindMobileActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        // Only a non-empty field is reset, so a click on an empty field leaves its text watchers
        // untouched.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            input.setText("");
        }
    }
}
