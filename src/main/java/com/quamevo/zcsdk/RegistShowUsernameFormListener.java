/*
 * Forwards the click to RegistActivity.showStep, which decides what 208 shows. The mobile
 * counterpart asks for 209 the same way.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the registration screen to step 208 on click.
 */
class RegistShowUsernameFormListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistShowUsernameFormListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(208);
	}
}
