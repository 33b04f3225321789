/*
 * Click handler that empties one EditText of the find-user screen, given at construction.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the given input field in FindUserActivity.
 */
class FindUserClearInputListener implements View.OnClickListener {

    FindUserClearInputListener(FindUserActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    final FindUserActivity activity;
    private final EditText input;

    @Override
    public void onClick(View v) {
        // The field is reset only when it holds text, so clicking an empty field fires no text
        // watcher.
        if (!TextUtils.isEmpty(input.getText().toString())) {
            input.setText("");
        }
    }
}
