/*
 * Hides a layout when focus is lost and shows it on focus gain if the input is non-empty.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class LoginFocusVisibilityListener implements View.OnFocusChangeListener {
  final LoginActivity activity;

  private final LinearLayout layout;
  private final EditText input;

  LoginFocusVisibilityListener(LoginActivity activity, LinearLayout layout, EditText input) {
    this.activity = activity;
    this.layout = layout;
    this.input = input;
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    if (!hasFocus) {
      layout.setVisibility(View.INVISIBLE);
    } else {
      String text = input.getText().toString();
      // With an empty input, gaining focus makes no visibility call, so the layout keeps whatever
      // state it was last given.
      if (!TextUtils.isEmpty(text)) {
        layout.setVisibility(View.VISIBLE);
      }
    }
  }
}
