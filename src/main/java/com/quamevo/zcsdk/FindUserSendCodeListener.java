/*
 * Click handler that trims the typed contact and checks it, as a mobile number on the Chinese
 * mainland or as a mail address elsewhere. It asks FindUserActivity to send a verification code
 * only when the check passes.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.SdkConfig;

class FindUserSendCodeListener implements View.OnClickListener {

	final FindUserActivity activity;

	private final EditText inputText;

	FindUserSendCodeListener(FindUserActivity activity, EditText inputText) {
		this.activity = activity;
		this.inputText = inputText;
	}

	@Override
	public void onClick(View v) {
		String mobile = inputText.getText().toString().trim();
		boolean isValid;
		if(SdkConfig.getInstance().isChineseMainland()){
			isValid = InputValidator.validateMobile(activity.activity, mobile);
		}else{
			isValid = InputValidator.validateEmail(activity.activity, mobile);
		}
		if (isValid) {
			activity.sendVerifyCode(mobile);
		}
	}
}
