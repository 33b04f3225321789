/*
 * Click listener that only forwards a fixed page number to the upgrade activity; which view that
 * page is depends on showPage.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * Switches the upgrade screen to page 211 on click.
 */
class UpdateShowMobileFormListener implements View.OnClickListener {
	final UpdateAccountActivity activity;

	UpdateShowMobileFormListener(UpdateAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPage(211);
	}
}
