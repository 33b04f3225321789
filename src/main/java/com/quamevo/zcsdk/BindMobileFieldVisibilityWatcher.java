package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

/**
 * Text watcher that controls visibility of a layout based on text content.
 * Used in BindMobileActivity for field-to-layout visibility binding.
 */
class BindMobileFieldVisibilityWatcher extends SimpleTextWatcher {

    BindMobileFieldVisibilityWatcher(BindMobileActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    final BindMobileActivity activity;
    private final LinearLayout layout;

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE keeps the layout's space. Any text shows the layout and empty text hides it,
        // whatever the focus.
        if (s.length() > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.INVISIBLE);
        }
    }
}
