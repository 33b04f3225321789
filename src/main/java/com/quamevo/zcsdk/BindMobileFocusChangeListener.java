package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Hides the layout on focus loss and shows it on focus gain when the input is not empty.
 */
class BindMobileFocusChangeListener implements View.OnFocusChangeListener {

    BindMobileFocusChangeListener(BindMobileActivity activity, LinearLayout layout, EditText input) {
        this.activity = activity;
        this.layout = layout;
        this.input = input;
    }

    final BindMobileActivity activity;
    private final LinearLayout layout;
    private final EditText input;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus always hides the layout. Gaining focus shows it only when the field has
        // text, and otherwise leaves it as it is.
        if (!hasFocus) {
            layout.setVisibility(View.INVISIBLE);
        } else if (!TextUtils.isEmpty(input.getText().toString())) {
            layout.setVisibility(View.VISIBLE);
        }
    }
}
