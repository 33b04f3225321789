/*
 * Validates the trimmed user key and, only when it passes, asks the activity for the mobile number
 * bound to it.
 */
package com.quamevo.zcsdk;

import android.view.View;
import android.widget.EditText;

import com.quamevo.zcsdk.support.InputValidator;
import com.quamevo.zcsdk.support.SdkConfig;

/**
 * 提交找回密码验证信息
 */
class FindUserSubmitOnClick implements View.OnClickListener {
  final FindUserActivity activity;

  private final EditText input;

  FindUserSubmitOnClick(FindUserActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override public void onClick(View view) {
    String userKey = input.getText().toString().trim();
    SdkConfig config = SdkConfig.getInstance();
    boolean validated;
    // A mainland configuration accepts a username or a mobile number; any other region accepts a
    // username or an email.
    if (config.isChineseMainland()) {
      validated = InputValidator.validateUsernameOrMobile(activity.activity, userKey);
    } else {
      validated = InputValidator.validateUsernameOrEmail(activity.activity, userKey);
    }

    if (validated) {
      activity.requestBoundMobile(userKey);
    }
  }
}
