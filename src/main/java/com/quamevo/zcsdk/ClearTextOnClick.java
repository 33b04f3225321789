/*
 * Clears the given EditText of a FindUserActivity screen when clicked.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * 清除文本输入框内容
 */
class ClearTextOnClick implements View.OnClickListener {
  final FindUserActivity activity;

  private final EditText input;

  ClearTextOnClick(FindUserActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override public void onClick(View view) {
    String text = input.getText().toString();

    // An already empty field is left alone, so no text watcher fires for a change that does
    // nothing.
    if (!TextUtils.isEmpty(text)) {
      input.setText("");
    }
  }
}
