/*
 * Focus handler for a registration field and the layout beside it, both given at construction. For
 * example, returning to a field that holds "abc" shows the layout again, and leaving it hides the
 * layout.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Hides the layout when focus is lost. When focus is gained, shows it only if the field has text.
 */
class RegistMobileFocusListener implements View.OnFocusChangeListener {
	final RegistActivity activity;
	private final LinearLayout layout;
	private final EditText editText;

	RegistMobileFocusListener(RegistActivity activity, LinearLayout layout,
			EditText editText) {
		this.activity = activity;
		this.layout = layout;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// INVISIBLE rather than GONE, so the layout keeps its space when focus moves away.
		if (!hasFocus) {
			layout.setVisibility(View.INVISIBLE);
		} else {
			String string = editText.getText().toString();

			// With an empty field, the layout keeps whatever visibility it had.
			if (!TextUtils.isEmpty(string)) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
