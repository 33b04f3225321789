/*
 * Empties the given EditText when clicked.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 清除文本输入框内容
 */
class ClearEditTextOnClick implements View.OnClickListener {
  final LoginActivity activity;

  private final EditText input;

  ClearEditTextOnClick(LoginActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override public void onClick(View view) {
    String text = input.getText().toString();

    // Skipping setText on empty text avoids notifying the field's text watchers about a change
    // that changes nothing.
    if (!TextUtils.isEmpty(text)) {
      input.setText("");
    }
  }
}
