package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the upgrade screen to page 210 on click.
 */
class UpdateStep210Listener implements View.OnClickListener {
	final UpdateAccountActivity activity;

	UpdateStep210Listener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(210);
	}
}
