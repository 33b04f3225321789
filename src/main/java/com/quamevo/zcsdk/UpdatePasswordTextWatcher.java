/*
 * Text watcher that shows a layout while its field holds text and hides it when the field is
 * emptied, for example after the clear button sets empty text.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

/**
 * Keeps the layout visible exactly while the text is non-empty. INVISIBLE still keeps its space.
 */
class UpdatePasswordTextWatcher extends SimpleTextWatcher {
	final UpdateAccountActivity activity;
	private final LinearLayout layout;

	UpdatePasswordTextWatcher(UpdateAccountActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAfterTextChanged(Editable s) {
		// This runs after every edit, including setText(""), so a length of 0 hides the layout.
		if (s.length() > 0) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.INVISIBLE);
		}
	}
}
