/*
 * Empties the account field when its clear button is tapped and leaves an already empty field
 * untouched, so no text-change event is raised then.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ClearInputClickListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.accountInput.getText().toString())) {
            activity.accountInput.setText("");
        }
    }
}
