/*
 * Click listener that only forwards a fixed page number to the upgrade activity; which view that
 * page is depends on showPage.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the upgrade screen to page 210 on click.
 */
class UpdateShowUsernameFormListener implements View.OnClickListener {
	final UpdateAccountActivity activity;

	UpdateShowUsernameFormListener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(210);
	}
}
