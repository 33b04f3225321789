/*
 * Text watcher that shows a layout while the watched text has at least one character and hides it
 * otherwise.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

/**
 * Shows the layout while the watched text is not empty, in BindMobileActivity.
 */
class BindMobileHintVisibilityWatcher extends SimpleTextWatcher {

    private final LinearLayout hintLayout;

    BindMobileHintVisibilityWatcher(BindMobileActivity activity, LinearLayout hintLayout) {
        this.activity = activity;
        this.hintLayout = hintLayout;
    }

    final BindMobileActivity activity;

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the layout's space, so nearby views do not shift as
            // text is typed or erased.
            hintLayout.setVisibility(View.INVISIBLE);
        }
    }
}
