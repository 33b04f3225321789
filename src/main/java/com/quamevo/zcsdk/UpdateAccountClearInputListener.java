/*
 * Click handler that empties one EditText of the update-account screen, given at construction.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the given input field in UpdateAccountActivity.
 */
class UpdateAccountClearInputListener implements View.OnClickListener {

    private final EditText input;

    UpdateAccountClearInputListener(UpdateAccountActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    final UpdateAccountActivity activity;

    @Override
    public void onClick(View v) {
        // The field is cleared only if it has text, so an empty field does not fire its text
        // watchers.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            input.setText("");
        }
    }
}
