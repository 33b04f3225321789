package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the registration screen to step 209 on click.
 */
class RegistStep209Listener implements View.OnClickListener {
	final RegistActivity activity;

	RegistStep209Listener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(209);
	}
}
