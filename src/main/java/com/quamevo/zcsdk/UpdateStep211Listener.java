package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the upgrade screen to page 211 on click.
 */
class UpdateStep211Listener implements View.OnClickListener {
	final UpdateAccountActivity activity;

	UpdateStep211Listener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(211);
	}
}
