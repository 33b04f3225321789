/*
 * Empties the activity's passwordInput when clicked, and only when it holds text, so attached text
 * watchers are not notified for an already empty field.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;

/**
 * 清除密码输入框
 */
class ClearPasswordOnClick implements View.OnClickListener {
  final LoginActivity activity;

  ClearPasswordOnClick(LoginActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    String passwrodText = activity.passwordInput.getText().toString();
    if (!TextUtils.isEmpty(passwrodText)) {
      activity.passwordInput.setText("");
    }
  }
}
