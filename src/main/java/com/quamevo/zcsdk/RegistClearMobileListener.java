/*
 * Click handler that empties the EditText given at construction, used for the registration mobile
 * field.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Clears the given field on click. setText is skipped when the field is already empty.
 */
class RegistClearMobileListener implements View.OnClickListener {
	final RegistActivity activity;
	private final EditText editText;

	RegistClearMobileListener(RegistActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		String string = editText.getText().toString();

		// Skipping an empty field avoids a setText call, which would notify the field's text
		// watchers even though nothing changed.
		if (!TextUtils.isEmpty(string)) {
			editText.setText("");
		}
	}
}
