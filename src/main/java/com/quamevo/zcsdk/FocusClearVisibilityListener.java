/*
 * Focus handler for a text field's clear button. Losing focus always hides the button, while
 * gaining focus shows it only if the field holds text, so an empty field keeps whatever visibility
 * it had before.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class FocusClearVisibilityListener implements View.OnFocusChangeListener {

	final FindUserActivity activity;

	private final LinearLayout layout;

	private final EditText text;

	FocusClearVisibilityListener(FindUserActivity activity, LinearLayout layout, EditText text) {
		this.activity = activity;
		this.layout = layout;
		this.text = text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			layout.setVisibility(View.INVISIBLE);
		} else {
			if (!TextUtils.isEmpty(text.getText().toString())) {
				layout.setVisibility(View.VISIBLE);
			}
		}
	}
}
