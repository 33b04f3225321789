/*
 * Keeps a layout visible exactly while the edited text is non-empty. After each change, length 0
 * hides it and any other length shows it; for example, typing one character shows it and deleting
 * that character hides it again.
 */
package com.quamevo.zcsdk;

import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import com.quamevo.zcsdk.callback2.SimpleTextWatcher;

/**
 * 控制隐藏与显示清除文本框
 */
class LoginTextWatcher extends SimpleTextWatcher {
  final LoginActivity activity;

  private final LinearLayout layout;

  LoginTextWatcher(LoginActivity activity, LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override public void onAfterTextChanged(Editable editable) {
    if(editable.length() > 0){
      layout.setVisibility(View.VISIBLE);
    }else{
      layout.setVisibility(View.INVISIBLE);
    }
  }
}
