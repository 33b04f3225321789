/*
 * On click, trims the entered text and checks it as a mobile number in mainland China mode, or as
 * an email address otherwise; only valid input reaches the upgrade screen's registration check.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.SdkConfig;

class UpdateMobileCheckListener implements View.OnClickListener {
	final UpdateAccountActivity activity;
	private final EditText editText;

	UpdateMobileCheckListener(UpdateAccountActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		String mobile = editText.getText().toString().trim();

		boolean legal;

		if (SdkConfig.getInstance().isChineseMainland()) {
			legal = InputValidator.validateMobile(activity.activity, mobile);
		} else {
			legal = InputValidator.validateEmail(activity.activity, mobile);
		}

		if (legal) {
			activity.checkMobileIsRegist(mobile);
		}
	}
}
