/*
 * Forwards the click to RegistActivity.showStep, which decides what 209 shows. The username
 * counterpart asks for 208 the same way.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the registration screen to step 209 on click.
 */
class RegistShowMobileFormListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistShowMobileFormListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showStep(209);
	}
}
