/*
 * On click, trims the account and password and validates them together. Valid input is submitted
 * only when the user has agreed to the customer service terms; otherwise a reminder toast is shown
 * instead.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

class RegistSubmitListener implements View.OnClickListener {
	final RegistActivity activity;
	private final EditText accountText;
	private final EditText passwordText;

	RegistSubmitListener(RegistActivity activity, EditText accountText,
			EditText passwordText) {
		this.activity = activity;
		this.accountText = accountText;
		this.passwordText = passwordText;
	}

	@Override
	public void onClick(View v) {
		String account = accountText.getText().toString().trim();
		// Leading and trailing spaces are dropped from the password as well as the account before
		// validation and submission.
		String password = passwordText.getText().toString().trim();

		boolean result = InputValidator.validateLogin(activity.activity,
				account, password);

		if (result) {
			if (!activity.isAgree) {
				ToastUtil
						.showImportantToast(
								activity.activity,
								ResourceValues.getString(
										activity.activity,
										ResourceIds.getStringId(activity.activity,
												"customer_service_not_agree")));
			} else {
				activity.submitAccount(account, password);
			}
		}
	}
}
