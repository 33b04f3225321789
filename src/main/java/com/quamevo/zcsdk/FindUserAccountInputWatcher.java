/*
 * Toggles a layout as the watched field of FindUserActivity is edited: typing a first character
 * shows it, and deleting the last one hides it.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

class FindUserAccountInputWatcher extends SimpleTextWatcher {

	final FindUserActivity activity;

	/**
	 * The layout to toggle, fixed at construction.
	 */
	private final LinearLayout layout;

	FindUserAccountInputWatcher(FindUserActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAfterTextChanged(Editable s) {
		// The layout is shown only while the field has text. INVISIBLE keeps its space, so the row
		// does not shift.
		if (s.length() > 0) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.INVISIBLE);
		}
	}
}
