/*
 * Closes the registration screen on click without setting a result.
 */
package com.quamevo.zcsdk;

import android.view.View;

class RegistFinishListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistFinishListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
