package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.view.View;

class PaymentAlertOkListener implements View.OnClickListener {

	final WapPayResponseHandler handler;
	private final Activity activity;

	PaymentAlertOkListener(WapPayResponseHandler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Runs AccountSdk.logout on the activity that started the WAP payment.
		AccountSdk.getInstance().logout(activity);

	}

}
