/*
 * Keeps the clear button in step with the typed text: any text makes it visible and an empty field
 * hides it with GONE, regardless of focus.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

class ClearButtonTextWatcher extends SimpleTextWatcher {
    final LoginActivity activity;
    private final LinearLayout clearLayout;

    ClearButtonTextWatcher(LoginActivity act, LinearLayout layout) {
        this.activity = act;
        this.clearLayout = layout;
    }

    @Override
    public void onAfterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearLayout.setVisibility(View.VISIBLE);
        } else {
            clearLayout.setVisibility(View.GONE);
        }
    }
}
