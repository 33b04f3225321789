/*
 * Ends the upgrade screen with result 99, returning the given account and isBind false, the same
 * extras a successful registration returns.
 */
package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

class UpdateAccountResultListener implements View.OnClickListener {
	final UpdateAccountActivity activity;
	private final String account;

	UpdateAccountResultListener(UpdateAccountActivity activity, String account) {
		this.activity = activity;
		this.account = account;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("account", account);
		data.putExtra("isBind", false);
		activity.setResult(99, data);
		activity.finish();
	}
}
