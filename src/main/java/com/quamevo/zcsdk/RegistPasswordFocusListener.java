/*
 * Focus handler for the registration password field and the layout beside it, both given at
 * construction. For example, returning to a field that holds "abc" shows the layout again, and
 * leaving it hides the layout.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Hides the layout when focus is lost. When focus is gained, shows it only if the field has text.
 */
class RegistPasswordFocusListener implements View.OnFocusChangeListener {
	final RegistActivity activity;
	private final LinearLayout layout;
	private final EditText editText;

	RegistPasswordFocusListener(RegistActivity activity, LinearLayout layout,
			EditText editText) {
		this.activity = activity;
		this.layout = layout;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// INVISIBLE rather than GONE, so the layout keeps its space when focus moves away. With an
		// empty field on focus gain, the layout keeps its earlier visibility.
		if (!hasFocus) {
			layout.setVisibility(View.INVISIBLE);
		} else {
			Editable editable = editText.getText();

			// The Editable is checked directly, and TextUtils.isEmpty also treats null as empty.
			if (!TextUtils.isEmpty(editable)) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
