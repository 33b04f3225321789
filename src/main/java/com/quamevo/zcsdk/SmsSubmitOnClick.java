/*
 * Trims the entered account, validates it, and only on success asks the activity to check its bind
 * status.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.SdkConfig;

/**
 * 校验输入的手机号或邮箱
 */
class SmsSubmitOnClick implements View.OnClickListener {
  final LoginActivity activity;

  private final EditText input;

  SmsSubmitOnClick(LoginActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override public void onClick(View view) {
    String account = input.getText().toString().trim();
    SdkConfig config = SdkConfig.getInstance();
    boolean validated;
    // A mainland configuration requires a mobile number; any other region requires an email.
    if (config.isChineseMainland()) {
      validated = InputValidator.validateMobile(activity.activity, account);
    } else {
      validated = InputValidator.validateEmail(activity.activity, account);
    }

    if (validated) {
      activity.checkBindStatus(account);
    }
  }
}
