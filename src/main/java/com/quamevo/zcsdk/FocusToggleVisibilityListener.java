/*
 * Shows or hides a layout as the given input gains or loses focus.
 */
package com.quamevo.zcsdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 文本输入框获取/失去焦点事件
 */
class FocusToggleVisibilityListener implements View.OnFocusChangeListener {
  final FindUserActivity activity;

  private final LinearLayout layout;
  private final EditText input;

  FocusToggleVisibilityListener(FindUserActivity activity, LinearLayout layout, EditText input) {
    this.activity = activity;
    this.layout = layout;
    this.input = input;
  }

  @Override public void onFocusChange(View view, boolean hasFocus) {
    // Losing focus always hides the layout. Gaining focus shows it only if the input holds text;
    // with empty text, its visibility is left unchanged.
    if (!hasFocus) {
      layout.setVisibility(View.INVISIBLE);
    } else {
      String text = input.getText().toString();
      if (!TextUtils.isEmpty(text)) {
        layout.setVisibility(View.VISIBLE);
      }
    }
  }
}
