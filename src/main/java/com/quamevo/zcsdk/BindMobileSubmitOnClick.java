/*
 * On click, reads and trims the new password. Only when InputValidator.validatePassword accepts it
 * is the password passed, with the stored mobile number and code, to findPassword on the activity.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;

/**
 * 校验并提交新密码
 */
class BindMobileSubmitOnClick implements View.OnClickListener {
  final BindMobileActivity activity;

  private final EditText input;
  private final String mobileNumber;
  private final String code;

  BindMobileSubmitOnClick(BindMobileActivity activity, EditText input, String mobileNumber,
      String code) {
    this.activity = activity;
    this.input = input;
    this.mobileNumber = mobileNumber;
    this.code = code;
  }

  @Override public void onClick(View view) {
    // Trimming means surrounding spaces never reach the validator or the request.
    String newPassword = input.getText().toString().trim();
    if (InputValidator.validatePassword(activity.context, newPassword)) {
      activity.findPassword(mobileNumber, code, newPassword);
    }
  }
}
