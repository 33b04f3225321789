package com.quamevo.zcsdk;

import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Button of the upgrade reminder dialog.
 */
class UpdateAccountConfirmListener implements View.OnClickListener {
	final UpdateAccountResponseCallback parent;

	UpdateAccountConfirmListener(UpdateAccountResponseCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Result 100 must be set before finish for the caller to receive it. The logout comes
		// last.
		Intent data = new Intent();
		parent.activity.setResult(100, data);
		parent.activity.finish();
		AccountSdk.getInstance().logout(parent.activity);
	}
}
