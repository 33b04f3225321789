package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Button of the payment reminder dialog, which logs out from the payment activity.
 */
class GooglePayOkListener implements View.OnClickListener {
	final GooglePayCallback callback;

	GooglePayOkListener(GooglePayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		AccountSdk.getInstance().logout(callback.controller.adapter.activity.activity);
	}
}
