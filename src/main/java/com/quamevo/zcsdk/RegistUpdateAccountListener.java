/*
 * Hides the registration container and opens the account-upgrade screen; its result comes back to
 * this activity under request code 66.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

class RegistUpdateAccountListener implements View.OnClickListener {
	final RegistActivity activity;

	RegistUpdateAccountListener(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.container.setVisibility(View.INVISIBLE);

		Intent intent = new Intent(activity.activity,
				UpdateAccountActivity.class);
		activity.startActivityForResult(intent, 66);
	}
}
