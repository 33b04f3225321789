/*
 * Adapter over TextWatcher. The before and during hooks do nothing, so subclasses such as the
 * upgrade screen's watchers override only onAfterTextChanged.
 */
package com.quamevo.zcsdk.callback2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that only cares about the text after a change: afterTextChanged hands it on to
 * onAfterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable is passed on as it is, so a subclass reads the final text after every edit,
        // including setText calls made in code.
        onAfterTextChanged(s);
    }

    /**
     * The text after a change.
     */
    public void onAfterTextChanged(Editable s) {
    }
}
