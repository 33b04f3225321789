/*
 * Closes the account-upgrade screen on click without setting a result.
 */
package com.quamevo.zcsdk;

import android.view.View;

class UpdateFinishListener implements View.OnClickListener {
	final UpdateAccountActivity activity;

	UpdateFinishListener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
