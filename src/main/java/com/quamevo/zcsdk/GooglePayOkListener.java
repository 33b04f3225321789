package com.quamevo.zcsdk;

import android.view.View;

import com.quamevo.zcsdk.callback.AccountSdk;

/**
 * Button of the payment reminder dialog, which exits the SDK from the payment activity.
 */
class GooglePayOkListener implements View.OnClickListener {
	final GooglePayCallback callback;

	GooglePayOkListener(GooglePayCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		AccountSdk.getInstance().exitSdk(callback.controller.adapter.activity.activity);
	}
}
