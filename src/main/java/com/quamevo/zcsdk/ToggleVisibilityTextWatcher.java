/*
 * Ties a layout's visibility to whether the edited text is empty. After every change, a length
 * above 0 shows the layout and a length of 0 hides it, for example when the last character is
 * deleted.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

/**
 * 控制隐藏与显示清除文本框
 */
class ToggleVisibilityTextWatcher extends SimpleTextWatcher {
  final LoginActivity activity;

  private final LinearLayout layout;

  ToggleVisibilityTextWatcher(LoginActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override public void onAfterTextChanged(Editable editable) {
    if (editable.length() > 0) {
      layout.setVisibility(View.VISIBLE);
    } else {
      layout.setVisibility(View.INVISIBLE);
    }
  }
}
